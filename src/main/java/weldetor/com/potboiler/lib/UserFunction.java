/*
 * Wraps each remote endpoint of the story, cart, order and competition API in one method. Each
 * method builds an ordered list of named form values, usually starting with the caller's
 * csrf_api_key, and hands that list with a fixed endpoint address to the shared JSONParser. It
 * then logs the reply and returns it unchanged. The only state is the parser created in the
 * constructor and the static address table, so methods can be called in any order and none depends
 * on another's result. Callers pass every value as a String and read the JSONObject themselves,
 * because no method here checks inputs or inspects the reply.
 */
package weldetor.com.potboiler.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds no per-user data: customer, story, chapter and competition ids travel only as method
 * arguments, so one instance can serve requests for different users one after another.
 */
public class UserFunction {

    /**
     * Created once in the constructor and reused by every request method, each of which calls
     * getJSONFromUrl on it with its own endpoint constant and the pair list it just built.
     */
    private JSONParser jsonParser;

    // API endpoint URLs
    private static String userloginURL = "https://api.example/demo/potboiler/pbapi/login";
    /**
     * These address fields are static but not final, so assigning any of them at runtime changes
     * the endpoint for every instance, including ones already created.
     */
    private static String userRegistrationURL = "https://api.example/demo/potboiler/pbapi/register/";
    private static String userbecomepotboilerURL="https://api.example/demo/potboiler/pbapi/become-potboiler/";
    private static String userbooklistURL = "https://api.example/demo/potboiler/pbapi/get-story-list";
    /**
     * Holds the same address as freeStoryListURL; free_booklist sends to this field and
     * freeBooklist to the other, so changing one without the other splits the two methods apart.
     */
    private static String freebooklistURL = "https://api.example/demo/potboiler/pbapi/get-free-story-list-by-cat-id";
    private static String freebookcategoryURL = "https://api.example/demo/potboiler/pbapi/get-free-category-list";
    private static String episodelistURL ="https://api.example/demo/potboiler/pbapi/get-chapter-data-by-story";
    private static String bookfilterlistURL ="https://api.example/demo/potboiler/pbapi/get-category-list/";
    private static String aboutdetailURL ="https://api.example/demo/potboiler/pbapi/get-about-data";
    private static String chapterlistURL ="https://api.example/demo/potboiler/pbapi/get-chapter-data-by-chapid";
    private static String chapterread_statusURL ="https://api.example/demo/potboiler/pbapi/add-chapter-read-status";
    private static String forgetpwdURL ="https://api.example/demo/potboiler/pbapi/forgotpass";
    private static String userresetpwdURL ="https://api.example/demo/potboiler/pbapi/resetpass";
    private static String addtocartURL="https://api.example/demo/potboiler/pbapi/add-to-cart-story/";
    private static String filterbooklistURL="https://api.example/demo/potboiler/pbapi/get-story-list-by-cat-id";
    private static String addcustomerreviewURL="https://api.example/demo/potboiler/pbapi/give-customer-review/";
    private static String getcustomerreviewURL="https://api.example/demo/potboiler/pbapi/get-story-review";
    private static String getpollURL="https://api.example/demo/potboiler/pbapi/add-competitor/";
    /**
     * Each address below is read by exactly one request method, except the two update-story
     * fields, which hold the same address and serve two methods.
     */
    private static String polllistURL = "https://api.example/demo/potboiler/pbapi/add-to-cart";
    private static String addstoryURL="https://api.example/demo/potboiler/pbapi/add-competitor-story/";
    private static String competitionstatusURL="https://api.example/demo/potboiler/pbapi/get-competition-status";
    private static String competitionlistURL = "https://api.example/demo/potboiler/pbapi/get-competitor-data/";
    private static String competitionstorylistURL = "https://api.example/demo/potboiler/pbapi/get-competitor-story/";
    /**
     * Same address as updatestoryURL, so updatestorylist and getdata_competition reach one
     * endpoint with the same six fields in the same order.
     */
    private static String updatestorylistURL = "https://api.example/demo/potboiler/pbapi/update-competitor-story/";
    private static String updatestoryURL = "https://api.example/demo/potboiler/pbapi/update-competitor-story/";
    private static String deletestorylistURL ="https://api.example/demo/potboiler/pbapi/delete-competitor-story";
    private static String cmprulesURL ="https://api.example/demo/potboiler/pbapi/get-competition-rule";
    private static String cmpresultsURL ="https://api.example/demo/potboiler/pbapi/get-competition-result";
    private static String getnotificationsURL ="https://api.example/demo/potboiler/pbapi/get-notification-list";
    private static String getreadedbooksURL ="https://api.example/demo/potboiler/pbapi/get-chapter-read-status";
    private static String getcontactURL ="https://api.example/demo/potboiler/pbapi/get-contactus-data";
    private static String getdisclaimerURL ="https://api.example/demo/potboiler/pbapi/get-disclaimer-data";
    private static String getprivacypolicyURL ="https://api.example/demo/potboiler/pbapi/get-privacy-policy-data";
    private static String getrefundcancellationURL ="https://api.example/demo/potboiler/pbapi/get-refund-cancellation-data";
    private static String gettermsconditionURL ="https://api.example/demo/potboiler/pbapi/get-term-condition-data";
    private static String getCartItemURL ="https://api.example/demo/potboiler/pbapi/get-cart-data";
    private static String addchaptercartURL ="https://api.example/demo/potboiler/pbapi/add-to-cart-chapter/";
    private static String removecartItemURL ="https://api.example/demo/potboiler/pbapi/remove-cart-story";
    private static String removecartchapterURL ="https://api.example/demo/potboiler/pbapi/remove-cart-story-chapter";
    private static String purchasedBookListURL="https://api.example/demo/potboiler/pbapi/get-order-data";
    private static String placeOrderURL="https://api.example/demo/potboiler/pbapi/add-order/";
    private static String newReadStatusURL="https://api.example/demo/potboiler/pbapi/add-chapter-read-status-new";
    private static String freeStoryListURL="https://api.example/demo/potboiler/pbapi/get-free-story-list-by-cat-id";
    /**
     * Unlike the other endpoints, the checksum and transaction-status addresses are called without
     * a csrf_api_key pair, using upper-case field names instead.
     */
    private static String getCheckSumListURL = "https://api.example/demo/potboiler/pbapi/get-checksum";
    private static String transactionStatusURL = "https://api.example/demo/potboiler/pbapi/status-checksum";
    private static String AUTHOR_LIST_URL="https://api.example/demo/potboiler/pbapi/get-author-list";
    private static String FILTER_BOOK_LIST_VIA_AUTHOR_URL="https://api.example/demo/potboiler/pbapi/get-story-by-author-id";
    private static String BOOK_PRINT_REQUEST_URL="https://api.example/demo/potboiler/pbapi/add-reader-book-print-request/";
    /**
     * Read only by setPaymentStatusRequest, which reports a competition story's payment status.
     */
    private static String COMPETITION_PAYMENT_STATUS_URL="https://api.example/demo/potboiler/pbapi/update-comp-payment-status/";


    /**
     * Every request method dereferences jsonParser, so this assignment must run before any call; a
     * subclass constructor cannot skip it because it is the only constructor.
     */
    public UserFunction() {
        jsonParser = new JSONParser();
    }

    /**
     * Function to Login
     * */
    public JSONObject userlogin(String ciapi,String email, String password,String notificationId) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The csrf_api_key pair goes first in every request that carries it; the value comes
        // straight from the caller and is neither validated nor kept between calls.
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        // The notification id is sent with the login credentials, so the caller must have it
        // before calling; a null value is added as a pair all the same, since nothing here filters
        // it out.
        params.add(new BasicNameValuePair("notification_id", notificationId));
        // getJSONFromUrl receives the endpoint and the four pairs in insertion order, and whatever
        // it returns is handed back to the caller untouched.
        JSONObject json = jsonParser.getJSONFromUrl(userloginURL, params);
        // Concatenating with an empty string turns a null reply into the text "null" instead of
        // throwing, so the logging line cannot fail on a missing response; every method here logs
        // the same way.
        Log.e("loginResponse", ""+json);
        return json;
    }

    /**
     * Both password and cpassword are sent as given; no comparison between them happens here, so
     * any match check is left to the caller or the server.
     */
    public JSONObject userRegistration(String ciapi, String name, String phone, String newEmail,String password,String cpassword,String user_type) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("email", newEmail));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("cpassword", cpassword));
        // user_type is passed through as a plain string, so the caller decides which account kind
        // is requested.
        params.add(new BasicNameValuePair("user_type", user_type));
        JSONObject json = jsonParser.getJSONFromUrl(userRegistrationURL, params);
        Log.e("RegistrationResponse", ""+json);
        return json;
    }

    /**
     * Sends the user id and a free-text message; the key argument is named csrf_api_key here but
     * lands in the same csrf_api_key field as the ciapi argument elsewhere.
     */
    public JSONObject becomeboiler(String csrf_api_key,String userid,String message){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",csrf_api_key));
        params.add(new BasicNameValuePair("user_id",userid));
        params.add(new BasicNameValuePair("message",message));
        JSONObject json = jsonParser.getJSONFromUrl(userbecomepotboilerURL, params);
        Log.e("PotBoilerResponse", "" + json);
        return json;
    }

    /**
     * Sends only the key, so the reply cannot be narrowed by user or category from this method.
     */
    public JSONObject booklist(String ciapi) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(userbooklistURL, params);
        Log.e("BookListResponse", ""+json);
        return json;
    }

    /**
     * Posts only the key to the address that freeBooklist also uses, where freeBooklist adds a
     * cat_id pair; pick the method by whether a category id should be sent.
     */
    public JSONObject free_booklist(String ciapi) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(freebooklistURL, params);
        Log.e("FreeBookListResponse", ""+json);
        return json;
    }

    /**
     * Key-only request for the category list behind the free stories; its reply is independent of
     * any earlier call.
     */
    public JSONObject free_bookcategorylist(String ciapi) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(freebookcategoryURL, params);
        Log.e("FreeBookCatgryList", ""+json);
        return json;
    }

    /**
     * storyid is sent as story_id, so the chapters returned are for that single story.
     */
    public JSONObject episodelist(String ciapi,String storyid) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("story_id",storyid));
        JSONObject json = jsonParser.getJSONFromUrl(episodelistURL, params);
        Log.e("EpisodeListResponse", "" + json);
        return json;
    }

    /**
     * Key-only request to the category-list endpoint, whose address, unlike most, ends with a
     * slash.
     */
    public JSONObject filterlist(String ciapi) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(bookfilterlistURL, params);
        Log.e("BookfilterListResponse", ""+json);
        return json;
    }

    /**
     * Key-only request for the about content; the reply is returned as is for the caller to
     * render.
     */
    public JSONObject aboutdetail(String ciapi) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(aboutdetailURL, params);
        Log.e("AboutDetailResponse", ""+json);
        return json;
    }

    /**
     * Sends one chapter_id, so each chapter is fetched by its own call rather than in a batch.
     */
    public JSONObject chapterlist(String ciapi,String chapter_id) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("chapter_id", chapter_id));
        JSONObject json = jsonParser.getJSONFromUrl(chapterlistURL, params);
        Log.e("ChapterDetailResponse", "" + json);
        return json;
    }

    /**
     * Sends chapter, story and customer ids in that order, and logs under the same tag as
     * chapterlist, so in the log the two replies are told apart only by their order.
     */
    public JSONObject chapterlist_read(String ciapi, String chapter_id, String story_id, String customer_id) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("chapter_id", chapter_id));
        params.add(new BasicNameValuePair("story_id", story_id));
        params.add(new BasicNameValuePair("customer_id", customer_id));
        JSONObject json = jsonParser.getJSONFromUrl(chapterread_statusURL, params);
        Log.e("ChapterDetailResponse", "" + json);
        return json;
    }

    /**
     * Only the email goes with the key; the method does not check its format, so an empty string
     * is sent as is.
     */
    public JSONObject userforgetpwd(String ciapi, String userEmail) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("email", userEmail));

        JSONObject json = jsonParser.getJSONFromUrl(forgetpwdURL, params);
        Log.e("ForgetPwdResponse", "" + json);
        return json;
    }

    /**
     * The customer_id argument is sent under the field name user_id, not customer_id, and all
     * three passwords travel as given without comparison.
     */
    public JSONObject userresetpwd(String ciapi,String customer_id,String oldpassword,String newpassword,String cnpassword) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("user_id", customer_id));
        params.add(new BasicNameValuePair("oldpassword", oldpassword));
        params.add(new BasicNameValuePair("newpassword", newpassword));
        params.add(new BasicNameValuePair("cnpassword",cnpassword));

        JSONObject json = jsonParser.getJSONFromUrl(userresetpwdURL, params);
        Log.e("ResetPwdResponse", "" + json);
        return json;
    }

    public JSONObject addtocart(String ciapi,String customer_id,String story_id) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("customer_id", customer_id));
        // Calling toString on a String returns the same text, but it throws NullPointerException
        // when story_id is null, whereas the other fields would just add a pair with a null value.
        params.add(new BasicNameValuePair("story_id", story_id.toString()));

        JSONObject json = jsonParser.getJSONFromUrl(addtocartURL, params);
        Log.e("AddToCartResponse", "" + json);
        return json;
    }

    /**
     * The cid argument goes out under the field name cat_id, which is what selects the category.
     */
    public JSONObject filterbooklist(String ciapi,String cid) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("cat_id", cid));
        JSONObject json = jsonParser.getJSONFromUrl(filterbooklistURL, params);
        Log.e("filterBookListResponse", ""+json);
        return json;
    }

    /**
     * storyid and chapterid are sent together, so a review is tied to one chapter of one story;
     * the comments argument is sent under the singular field comment.
     */
    public JSONObject addreview(String ciapi,String storyid,String chapterid,String customer_id,String comments) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("story_id", storyid));
        params.add(new BasicNameValuePair("chapter_id", chapterid));
        params.add(new BasicNameValuePair("customer_id", customer_id));
        params.add(new BasicNameValuePair("comment", comments));
        JSONObject json = jsonParser.getJSONFromUrl(addcustomerreviewURL, params);
        Log.e("AddReviewResponse", ""+json);
        return json;
    }

    /**
     * Sends only the key, so the request names no story or customer; any narrowing of the reviews
     * has to be done on the returned data.
     */
    public JSONObject getreviews(String csrf_api_key){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",csrf_api_key));
        JSONObject json = jsonParser.getJSONFromUrl(getcustomerreviewURL, params);
        Log.e("GETReviewResponse", ""+json);
        return json;
    }

    /**
     * Pair order differs from argument order: user_id is the second argument but the third pair.
     * compplace goes out as school_college_place, compclass as class_year_designation and compfee
     * as fee_amount, all as strings.
     */
    public JSONObject poll_competition(String ciapi,String user_id,String compname,String compage,String compplace,String compclass,String compfee) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("name", compname));
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("age", compage));
        params.add(new BasicNameValuePair("school_college_place", compplace));
        params.add(new BasicNameValuePair("class_year_designation", compclass));
        params.add(new BasicNameValuePair("fee_amount", compfee));
        JSONObject json = jsonParser.getJSONFromUrl(getpollURL, params);
        Log.e("GETPollResponse", ""+json);
        return json;
    }

    /**
     * competitor_reg_id is sent as compt_reg_id, so a story is added under a competitor
     * registration, together with its category, title and full content.
     */
    public JSONObject addStory(String csrf_api_key,String competitor_reg_id,String category_id,String story_title,String content){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",csrf_api_key));
        params.add(new BasicNameValuePair("compt_reg_id",competitor_reg_id));
        params.add(new BasicNameValuePair("category_id",category_id));
        params.add(new BasicNameValuePair("story_title",story_title));
        params.add(new BasicNameValuePair("content",content));
        JSONObject json = jsonParser.getJSONFromUrl(addstoryURL,params);
        Log.e("AddStoryResponse",""+json);
        return json;
    }

    /**
     * Key-only request; the competition status it returns comes from the server, not from any
     * value held here.
     */
    public JSONObject competition_status(String ciapi){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(competitionstatusURL, params);
        Log.e("CompetitionResponse",""+json);
        return json;
    }

    /**
     * Despite its name, this sends a story edit: the six fields match updatestorylist and go to
     * the same address, with story_id selecting the story to change.
     */
    public JSONObject getdata_competition(String ciapi,String story_id,String competitor_reg_id,String category_id,String story_title, String content) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("story_id", story_id));
        params.add(new BasicNameValuePair("compt_reg_id", competitor_reg_id));
        params.add(new BasicNameValuePair("category_id", category_id));
        params.add(new BasicNameValuePair("story_title", story_title));
        params.add(new BasicNameValuePair("content", content));
        JSONObject json = jsonParser.getJSONFromUrl(updatestoryURL, params);
        Log.e("EditStoryResponse", "" + json);
        return json;
    }

    /**
     * uid is sent as user_id; the endpoint address ends with a slash, as the other competitor
     * addresses do.
     */
    public JSONObject competitionlist(String ciapi,String uid) {
        // Building Parameters


        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("user_id", uid));


        JSONObject json = jsonParser.getJSONFromUrl(competitionlistURL, params);
        Log.e("CompetitionlistResponse", "" + json);
        return json;
    }

    /**
     * The registration id from the competition list is sent as compt_reg_id, so this call depends
     * on having that id first.
     */
    public JSONObject competitionstorylist(String ciapi,String competitionregid) {
        // Building Parameters


        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("compt_reg_id", competitionregid));


        JSONObject json = jsonParser.getJSONFromUrl(competitionstorylistURL, params);
        Log.e("Competitionstorylist", "" + json);
        return json;
    }

    /**
     * Same six fields, order and address as getdata_competition, so the two methods are
     * interchangeable for callers.
     */
    public JSONObject updatestorylist(String ciapi, String storyid, String competitionregid, String categid, String storytitle, String cmpstorycontent) {
        // Building Parameters


        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("story_id", storyid));
        params.add(new BasicNameValuePair("compt_reg_id", competitionregid));
        params.add(new BasicNameValuePair("category_id", categid));
        params.add(new BasicNameValuePair("story_title", storytitle));
        params.add(new BasicNameValuePair("content", cmpstorycontent));


        JSONObject json = jsonParser.getJSONFromUrl(updatestorylistURL, params);
        Log.e("Updatestorylist", "" + json);
        return json;
    }


    /**
     * Both story_id and compt_reg_id are sent, so the story is named together with the competitor
     * registration it belongs to.
     */
    public JSONObject deletestorylist(String ciapi,String storyid,String regid) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("story_id", storyid));
        params.add(new BasicNameValuePair("compt_reg_id", regid));
        JSONObject json = jsonParser.getJSONFromUrl(deletestorylistURL, params);
        Log.e("deletestorylist", "" + json);
        return json;
    }

    /**
     * Key-only request whose reply is logged under the CMPRULES tag.
     */
    public JSONObject cmp_rules(String ciapi) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(cmprulesURL, params);
        Log.e("CMPRULES", ""+json);
        return json;
    }

    /**
     * Also logs under the CMPRULES tag, so filtering the log by that tag shows both the rules and
     * the results replies.
     */
    public JSONObject cmp_results(String ciapi) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(cmpresultsURL, params);
        Log.e("CMPRULES", ""+json);
        return json;
    }

    /**
     * Sends only the key, so no user id accompanies the notification request.
     */
    public JSONObject getnotification(String ciapi){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(getnotificationsURL, params);
        Log.e("GetNotificationResponse", ""+json);
        return json;
    }

    /**
     * customerid is sent as customer_id; the reply lists read statuses recorded by
     * chapterlist_read or newReadStatusApi for that customer.
     */
    public JSONObject getreadedstorylist(String ciapi,String customerid){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("customer_id",customerid));
        JSONObject json = jsonParser.getJSONFromUrl(getreadedbooksURL, params);
        Log.e("ReadedStoryList", ""+json);
        return json;
    }


    /**
     * The contact, disclaimer, privacy, refund and terms methods differ only in endpoint and log
     * tag; each sends just the key and returns the reply for display.
     */
    public JSONObject getcontact(String ciapi){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(getcontactURL, params);
        Log.e("ContactList", ""+json);
        return json;
    }

    public JSONObject getdisclaimer(String ciapi){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(getdisclaimerURL, params);
        Log.e("Disclaimer", ""+json);
        return json;
    }

    public JSONObject getprivacypolicy(String ciapi){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(getprivacypolicyURL, params);
        Log.e("PrivacyPolicy", ""+json);
        return json;
    }

    public JSONObject getrefundcancellation(String ciapi){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(getrefundcancellationURL, params);
        Log.e("RefundCancellation", ""+json);
        return json;
    }

    public JSONObject gettermscondition(String ciapi){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        JSONObject json = jsonParser.getJSONFromUrl(gettermsconditionURL, params);
        Log.e("TermsCondition", ""+json);
        return json;
    }

    /**
     * customerid goes out as customer_id, so each cart fetch is for one customer only.
     */
    public JSONObject getcartItem(String ciapi,String customerid){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("customer_id",customerid));
        JSONObject json = jsonParser.getJSONFromUrl(getCartItemURL, params);
        Log.e("CARTITEMS", ""+json);
        return json;
    }

    /**
     * Adds one chapter rather than a whole story, so story_id and chapter_id are both sent along
     * with the customer id.
     */
    public JSONObject addchapter_cart(String ciapi,String customer_id,String storyid,String chapterid) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", ciapi));
        params.add(new BasicNameValuePair("customer_id", customer_id));
        params.add(new BasicNameValuePair("story_id", storyid));
        params.add(new BasicNameValuePair("chapter_id", chapterid));

        JSONObject json = jsonParser.getJSONFromUrl(addchaptercartURL, params);
        Log.e("CHAPTERCARTITEMS", "" + json);
        return json;
    }

    /**
     * Removes a whole story from the cart by customer and story id; removecartChapter handles
     * single chapters.
     */
    public JSONObject removecartItem(String ciapi,String customer_id,String storyid) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", ciapi));
        params.add(new BasicNameValuePair("customer_id", customer_id));
        params.add(new BasicNameValuePair("story_id", storyid));
        JSONObject json = jsonParser.getJSONFromUrl(removecartItemURL, params);
        Log.e("RemovedItemResponse", "" + json);
        return json;
    }

    /**
     * Arguments come as story, chapter, customer, but pairs are sent as customer, story, chapter,
     * so callers must follow the argument positions, not the field order.
     */
    public JSONObject removecartChapter(String ciapi,String storyid,String chapterid,String customer_id) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key", ciapi));
        params.add(new BasicNameValuePair("customer_id", customer_id));
        params.add(new BasicNameValuePair("story_id", storyid));
        params.add(new BasicNameValuePair("chapter_id", chapterid));
        JSONObject json = jsonParser.getJSONFromUrl(removecartchapterURL, params);
        Log.e("RemoveChapter", "" + json);
        return json;
    }

    public JSONObject purchasedBookList(String ciapi,String customerid){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("customer_id",customerid));
        JSONObject json = jsonParser.getJSONFromUrl(purchasedBookListURL, params);
        Log.e("PurchasedList", ""+json);
        return json;
    }

    /**
     * Argument and pair order differ: totalprice is the third argument but the seventh pair.
     * Amounts are strings the caller formats, and no total is computed or checked here; for
     * example, passing "150" as totalprice sends total_price=150 exactly.
     */
    public JSONObject order_cart(String ciapi, String customerid, String totalprice, String paymenttype, String orderstatus, String storyid, String storyprice, String chapterid, String chapterprice){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key", ciapi));
        params.add(new BasicNameValuePair("customer_id", customerid));
        params.add(new BasicNameValuePair("story_id", storyid));
        params.add(new BasicNameValuePair("chapter_id", chapterid));
        params.add(new BasicNameValuePair("payment_type", paymenttype));
        params.add(new BasicNameValuePair("order_status", orderstatus));
        params.add(new BasicNameValuePair("total_price", totalprice));
        params.add(new BasicNameValuePair("story_price", storyprice));
        params.add(new BasicNameValuePair("chapter_price", chapterprice));
        JSONObject json = jsonParser.getJSONFromUrl(placeOrderURL, params);
        Log.e("PlaceOrderResponse", ""+json);
        return json;
    }

    /**
     * Sends cat_id to the same address free_booklist uses without it, so the category is chosen by
     * catId.
     */
    public JSONObject freeBooklist(String ciapi, String catId) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("csrf_api_key",ciapi));
        params.add(new BasicNameValuePair("cat_id", catId));
        JSONObject json = jsonParser.getJSONFromUrl(freeStoryListURL, params);
        Log.e("FreeStoryListResponse", ""+json);
        return json;
    }

    //Get checkSum Api
    public JSONObject getcheckSum(String order_id, String cust_id,
                                  String industry_type_id, String channel_id,String txn_amount,
                                  String website,String email,String mobile_no) {
        // No csrf_api_key is sent here; the eight arguments go out in order under upper-case
        // names, from ORDER_ID to MOBILE_NO, exactly as the caller formatted them.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ORDER_ID",order_id));
        params.add(new BasicNameValuePair("CUST_ID",cust_id));
        params.add(new BasicNameValuePair("INDUSTRY_TYPE_ID",industry_type_id));
        params.add(new BasicNameValuePair("CHANNEL_ID",channel_id));
        params.add(new BasicNameValuePair("TXN_AMOUNT",txn_amount));
        params.add(new BasicNameValuePair("WEBSITE",website));
        params.add(new BasicNameValuePair("EMAIL",email));
        params.add(new BasicNameValuePair("MOBILE_NO",mobile_no));
        JSONObject json = jsonParser.getJSONFromUrl(getCheckSumListURL, params);
        Log.e("FGetCheckSumtResponse", ""+json);
        return json;
    }

    //GetTransactionStatus Api
    public JSONObject getTransactionStatus(String order_id) {
        // Only ORDER_ID is sent, under the same field name getcheckSum uses, and again without a
        // csrf key.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ORDER_ID",order_id));
        JSONObject json = jsonParser.getJSONFromUrl(transactionStatusURL, params);
        Log.e("TransactStatusResponse", ""+json);
        return json;
    }

    //AddReadStatus
    public JSONObject newReadStatusApi(String ciapi, String customerid, String storyId,
                                              String chapterId) {
        // Sends the same four fields as chapterlist_read but to a different endpoint, so the two
        // methods record read status in separate places on the server.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key", ciapi));
        params.add(new BasicNameValuePair("customer_id", customerid));
        params.add(new BasicNameValuePair("story_id", storyId));
        params.add(new BasicNameValuePair("chapter_id", chapterId));
        JSONObject json = jsonParser.getJSONFromUrl(newReadStatusURL, params);
        Log.e("ReadNewResponse", ""+json);
        return json;
    }

    /**
     * Key-only request; the author ids in its reply are what filterBookListViaAuthor expects.
     */
    public JSONObject getAuthorList(String CAPI) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key", CAPI));
        JSONObject json = jsonParser.getJSONFromUrl(AUTHOR_LIST_URL, params);
        Log.e("authorsListResponse", ""+json);
        return json;
    }

    /**
     * AuthorId is sent as auth_id, so stories are filtered by one author per call.
     */
    public JSONObject filterBookListViaAuthor(String CAPI, String AuthorId) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key", CAPI));
        params.add(new BasicNameValuePair("auth_id", AuthorId));
        JSONObject json = jsonParser.getJSONFromUrl(FILTER_BOOK_LIST_VIA_AUTHOR_URL,params);
        Log.e("filterBookListViaAuthor",""+ json);
        return json;
    }

    /**
     * The story title is sent alongside its id, so the caller must supply both for one print
     * request.
     */
    public JSONObject sendBookPrintRequest(String csrf,String custId,String storyId,String storyTitle) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf));
        params.add(new BasicNameValuePair("customer_id", custId));
        params.add(new BasicNameValuePair("story_id", storyId));
        params.add(new BasicNameValuePair("story_title", storyTitle));
        JSONObject json = jsonParser.getJSONFromUrl(BOOK_PRINT_REQUEST_URL,params);
        Log.e("BookPrintRequestRes",""+ json);
        return json;
    }
    /**
     * Sends only story_id and payment_status with the key; no customer or registration id is sent,
     * so the story id alone identifies the entry to update.
     */
    public JSONObject setPaymentStatusRequest(String csrf,String story_id,String status){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("csrf_api_key", csrf));
        params.add(new BasicNameValuePair("story_id", story_id));
        params.add(new BasicNameValuePair("payment_status", status));
        JSONObject json = jsonParser.getJSONFromUrl(COMPETITION_PAYMENT_STATUS_URL,params);
        Log.e("Comp-Payment-Status:",""+ json);
        return json;
    }
}
