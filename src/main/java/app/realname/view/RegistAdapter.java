/*
 * Binds a list of strings to rows whose TextView shows one string and reports clicks on it. Each
 * click passes the row's position and the string at that position to the ItemClickListener;
 * setItems swaps the list and refreshes the rows.
 */
package app.realname.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlelio.CMC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义一个展示类型为TextView的Adapter
 */
public class RegistAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	/**
	 * Read when a click happens, so setListener also changes rows already bound; a null listener
	 * makes a click throw.
	 */
	public ItemClickListener listener;

	public RegistAdapter(Context context, ArrayList<String> items, ItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * The list is held, not copied, so the caller's later edits show only after the adapter is
	 * notified again.
	 */
	public void setItems(ArrayList<String> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reuses a recycled row when one is given; the click listener is replaced on each bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.litem_layout, null);
		}
		TextView textView = convertView.findViewById(R.id.mText);
		textView.setText(items.get(position));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the string at click time, so after setItems it reads the current list
				// at the captured position.
				listener.onItemClick(position, items.get(position));
			}
		});
		return convertView;
	}

	// 定义item点击监听器接口
	public interface ItemClickListener {
		public void onItemClick(int position, String value);
	}
}
