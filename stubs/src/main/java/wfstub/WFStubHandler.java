// Stand-in for the workflow server's call handling: one area of calls of the stand-in workflow server (wfstub).
package wfstub;

/**
 * A handler answers the calls (the input XML's &lt;Option&gt;) it names in options().
 * Register a handler with one line in WFStubServer.handlers().
 */
public interface WFStubHandler
{
    /** The call names (Option values) this handler answers. */
    String[] options();

    /** Answers one call; returns the whole output XML. */
    String handle(WFStubCall call, WFStubStore store) throws Exception;
}
