/*
 * Checks JSONParser against the test backend: a real request through UserFunction comes back
 * parsed, and failures return null instead of throwing.
 */
package weldetor.com.potboiler.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.junit.Test;

import weldetor.com.potboiler.AppTestCase;

public class JSONParserTest extends AppTestCase {

    @Test
    public void postsToTheReplacementAndParsesItsReply() throws Exception {
        assertEquals("1", new UserFunction().aboutdetail("YOUR_API_KEY").getString("status"));
    }

    @Test
    public void answersNullWhenTheRequestFailsOrTheReplyIsNotJson() {
        JSONParser parser = new JSONParser();
        // The backend answers an unknown endpoint with something that is not parseable JSON, so
        // the result is null.
        assertNull(parser.getJSONFromUrl(backend.url() + "no-such-endpoint", new ArrayList<NameValuePair>()));
        // Once the backend is stopped, the connection itself fails, and this must also give null.
        backend.stop();
        assertNull(parser.getJSONFromUrl(backend.url() + "get-about-data", new ArrayList<NameValuePair>()));
    }
}
