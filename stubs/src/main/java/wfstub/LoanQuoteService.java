// Stand-in for an outside SOAP web service that NGWSServlet calls (WEB-INF/NGWebService.xml, service LoanQuote): a
// loan quote at http://127.0.0.1:<port>/loan. The request's Quote holds Amount and Months; the answer's QuoteResponse
// holds the yearly Rate (7.5 up to 12 months, 9 up to 60, else 10.5), the Months and the monthly Emi computed from
// them. An amount or term that is not a positive number gets a SOAP fault (HTTP 500).
package wfstub;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class LoanQuoteService
{
    /** Starts the service on 127.0.0.1 at port. */
    public static HttpServer start(int port) throws Exception
    {
        HttpServer ws = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ws.createContext("/loan", ex -> {
            String req = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), body;
            int code = 200;
            try
            {
                double amount = Double.parseDouble(WFStubCall.val(req, "Amount"));
                int months = Integer.parseInt(WFStubCall.val(req, "Months"));
                if (amount <= 0 || months <= 0)
                    throw new NumberFormatException("Amount and Months must be positive");
                double rate = months <= 12 ? 7.5 : months <= 60 ? 9 : 10.5, r = rate / 1200, f = Math.pow(1 + r, months);
                body = "<QuoteResponse><Rate>" + rate + "</Rate><Months>" + months + "</Months><Emi>"
                    + String.format(Locale.ROOT, "%.2f", amount * r * f / (f - 1)) + "</Emi></QuoteResponse>";
            }
            catch (NumberFormatException e)
            {
                code = 500;
                body = "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + WFStubCall.esc(e.getMessage()) + "</faultstring></s:Fault>";
            }
            byte[] b = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + body + "</s:Body></s:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        ws.start();
        return ws;
    }
}
