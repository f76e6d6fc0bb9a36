/*
 * The customisation hook that ngfuserservlet calls: a user command in, its output xml back.
 */
public interface ngfuserInterface {
	/**
	 * Takes the whole request body as one string and returns the text written back.
	 */
	public String executeCommand(String strInputXml);
}
