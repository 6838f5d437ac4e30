// Stand-in for the Basic4Android runtime: a ListView of two-line rows (with an optional bitmap)
// that each carry a value, with its ItemClick and ItemLongClick events.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    final ArrayList<Object[]> items = new ArrayList<Object[]>();
    final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return items.size();
        }

        /** The row's value. */
        public Object getItem(int position) {
            return items.get(position)[3];
        }

        public long getItemId(int position) {
            return position;
        }

        // Each row is built anew, ignoring convertView, with fixed sizes (a 96-pixel bitmap, text
        // at 18 and 14); B4A's ListView styles its rows through layout objects such as
        // TwoLinesLayout, which this stub lacks.
        public View getView(int position, View convertView, ViewGroup parent) {
            Object[] item = items.get(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            if (item[2] != null) {
                ImageView image = new ImageView(parent.getContext());
                image.setImageBitmap((Bitmap) item[2]);
                row.addView(image, new LinearLayout.LayoutParams(96, 96));
            }
            LinearLayout lines = new LinearLayout(parent.getContext());
            lines.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < 2; i++) {
                TextView text = new TextView(parent.getContext());
                text.setText((CharSequence) item[i]);
                text.setTextSize(i == 0 ? 18 : 14);
                lines.addView(text);
            }
            row.addView(lines);
            return row;
        }
    };

    @Override
    public void innerInitialize(final BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        getObject().setAdapter(adapter);
        getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(ListViewWrapper.this, ListViewWrapper.this.eventName + "_itemclick", position, adapter.getItem(position));
            }
        });
        getObject().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(ListViewWrapper.this, ListViewWrapper.this.eventName + "_itemlongclick", position, adapter.getItem(position));
                return true;
            }
        });
    }

    public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
        AddTwoLinesAndBitmap2(text1, text2, null, value);
    }

    public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
        items.add(new Object[] {text1, text2, bitmap, value});
        adapter.notifyDataSetChanged();
    }

    public void RemoveAt(int index) {
        items.remove(index);
        adapter.notifyDataSetChanged();
    }

    public void Clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /** The value of the row at index. */
    public Object GetItem(int index) {
        return adapter.getItem(index);
    }

    public int getSize() {
        return items.size();
    }
}
