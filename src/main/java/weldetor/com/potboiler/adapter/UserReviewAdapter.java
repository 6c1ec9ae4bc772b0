/*
 * Shows a list of UserReview records as RecyclerView rows. onCreateViewHolder inflates
 * review_layout for each new holder, and MyViewHolder looks up the eight TextViews once.
 * onBindViewHolder then fills those views from the record at the bound position. The comment,
 * chapter title and story title are parsed as HTML. The reviewer name and the three heading views
 * get a font loaded from the app's assets. The constructor keeps the list reference it is given
 * rather than a copy, so getItemCount reports the current size of that same list.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.model.UserReview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class UserReviewAdapter extends RecyclerView.Adapter<UserReviewAdapter.MyViewHolder> {

    /**
     * The caller's list object, read by position on every bind; changes to it need the usual
     * notify calls to reach the screen.
     */
    private final List<UserReview> reviewlist;
    Context context;
    private Typeface typeface;

    /**
     * Caches the row's views so each bind skips the findViewById lookups; the three heading views
     * are read only to set their font.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_name, textStoryTitle, text_chapttitle, text_comment,text_date;
        private final TextView comment_head;
        private final TextView book_head;
        private final TextView chapter_head;

        public MyViewHolder(View view) {
            super(view);

            text_name=(TextView)view.findViewById(R.id.text_name);
            textStoryTitle=(TextView)view.findViewById(R.id.text_storytitle);
            text_chapttitle=(TextView)view.findViewById(R.id.text_chapttitle);
            text_comment=(TextView)view.findViewById(R.id.text_comment);
            text_date=(TextView)view.findViewById(R.id.text_date_create);

            comment_head=(TextView)view.findViewById(R.id.commentheading);
            book_head=(TextView)view.findViewById(R.id.bookheading);
            chapter_head=(TextView)view.findViewById(R.id.chapterheading);

        }

    }


    public UserReviewAdapter(Context context,List<UserReview> reviewList) {
        this.reviewlist = reviewList;
        this.context = context;

    }

    /**
     * attachToRoot is false because RecyclerView attaches the returned item view itself, while
     * parent still supplies the layout params.
     */
    @Override
    public UserReviewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData

        TextView comment_head = holder.comment_head;
        TextView book_head = holder.book_head;
        TextView chapter_head = holder.chapter_head;
        TextView text_name=holder.text_name;
        TextView textStoryTitle=holder.textStoryTitle;
        TextView text_chapttitle=holder.text_chapttitle;
        // Loads the font on every bind and stores it in the shared field, using the Context given
        // to the constructor, so that Context must be non-null.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf");

        TextView text_comment=holder.text_comment;
        TextView text_date=holder.text_date;

        // The comment may carry HTML markup, which fromHtml turns into styled text; the chapter
        // and story titles below are handled the same way.
        text_comment.setText(Html.fromHtml(reviewlist.get(position).getComment()));
        text_name.setText(reviewlist.get(position).getName());

        text_name.setTypeface(typeface);
        chapter_head.setTypeface(typeface);
        book_head.setTypeface(typeface);
        comment_head.setTypeface(typeface);

        text_chapttitle.setText(Html.fromHtml(reviewlist.get(position).getChapter_title()));
        textStoryTitle.setText(Html.fromHtml(reviewlist.get(position).getStory_title()));
        String date_create=reviewlist.get(position).getDate_created();
        // date_created must contain a space: for "abc def", indexOf gives 3 and substring(0, 3)
        // shows "abc". Without a space indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String date = date_create.substring(0, date_create.indexOf(' '));
        text_date.setText(date);

        // The part after the first space, "def" in the example above, is written only to standard
        // output and never shown in the row.
        String time = date_create.substring(date_create.indexOf(' ')+1);
        System.out.println("Date: " + date);
        System.out.println("Time: " + time);
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return reviewlist.size();
    }
}
