/*
 * Shows a list of ReadBooks_DB reading records, one row per record with eight labelled text
 * fields. getView inflates a row and looks up its views only when no recycled row is given, and
 * keeps those lookups in a ViewHolder stored as the row's tag. Later calls reuse the holder and
 * only rewrite the texts. The context must be an Activity, because rows are inflated through its
 * layout inflater.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.ReadBooks_DB;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ReadbookAdapter extends BaseAdapter{

    private List<ReadBooks_DB> listData;
    private final Context mcontext;


    /**
     * Keeps the given list itself, so the count and the rows follow whatever that list holds when
     * the view asks for them.
     */
    public ReadbookAdapter(Context context, List<ReadBooks_DB> listData) {
        this.mcontext=context;
        this.listData=listData;

    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * Ids are plain positions, so an id names a slot in the list, not a particular record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the eight TextViews of one row so that a recycled row skips the findViewById calls.
     */
    static class ViewHolder{
        TextView user_id;
        TextView book_name;
        TextView book_id;
        TextView chapter_name;
        TextView chapter_id;

        TextView read_status;
        TextView book_date;
        TextView book_time;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // attached as the tag; otherwise the tag set here earlier is read back.
        if (convertView == null) {
            convertView=((Activity) mcontext).getLayoutInflater().inflate(R.layout.listview_layout, null, true);
            holder = new ViewHolder();
            holder.user_id = (TextView) convertView.findViewById(R.id.userId);
            holder.book_name = (TextView) convertView.findViewById(R.id.bookname);
            holder.book_id = (TextView) convertView.findViewById(R.id.bookId);
            holder.chapter_name = (TextView) convertView.findViewById(R.id.chaptername);
            holder.chapter_id = (TextView) convertView.findViewById(R.id.chapterId);
            holder.read_status = (TextView) convertView.findViewById(R.id.readstatus);
            holder.book_date = (TextView) convertView.findViewById(R.id.bookdate);
            holder.book_time = (TextView) convertView.findViewById(R.id.booktime);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }

        // Each text is a fixed label followed by the record's value, e.g. a user id of 7 shows
        // "USERID :  7".
        holder.user_id.setText("USERID :  " +listData.get(position).getUser_id());
        holder.book_id.setText("BOOKID : " +listData.get(position).getBook_id());
        holder.chapter_id.setText("CHAPTERID : " +listData.get(position).getChapter_id());
        holder.book_name.setText("Book Name  : " +listData.get(position).getBook_name());
        holder.chapter_name.setText("Chapter name : " +listData.get(position).getChapter_name());
        holder.read_status.setText("READSTATUS : "+listData.get(position).getReadStatus());
        holder.book_date.setText("Date : " +listData.get(position).getReadDate());
        holder.book_time.setText("READTIME : " +listData.get(position).getReadTime());
        return convertView;

    }
}
