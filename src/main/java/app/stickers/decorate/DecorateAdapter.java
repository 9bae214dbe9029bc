package app.stickers.decorate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.stickers.listeners.DecorateClickHandler;
import app.stickers.model.DecorateItem;

import d.c.a.g.f_2;
import d.c.a.l;
import d.c.a.n;

import java.util.ArrayList;

import sticker.my.photo.R;

public class DecorateAdapter extends RecyclerView.a_2 {
	public Context context;
	public ArrayList<DecorateItem> items = new ArrayList<>();
	public DecorateItemClickListener itemClickListener;


	/**
	 * The caller's list is kept, not copied, so its later changes show up in the adapter.
	 */
	public DecorateAdapter(Context context, ArrayList<DecorateItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public RecyclerView.x b(ViewGroup parent, int viewType) {

		// attachToRoot is false because RecyclerView attaches each row itself.
		return new DecorateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_decorate, parent, false));
	}

	@Override
	public void b(RecyclerView.x holder, int position) {
		DecorateViewHolder decorateViewHolder = (DecorateViewHolder) holder;
		n requestManager = d.c.a.b_2.b(context);
		l iconRequest = requestManager.c();

		// Resource id of the row's item, taken fresh on every bind.
		Integer itemData = items.get(position).getResId();
		// Set item views based on your views and data model
		iconRequest.F = itemData;
		iconRequest.L = true;
		l t = iconRequest.a(f_2.b(d.c.a.h.a_2.a(iconRequest.A)));
		t.a(decorateViewHolder.imageView);
	}

	@Override
	public int a() {
		// The row count follows items directly, so a null list passed to the constructor fails
		// here.
		return items.size();
	}


	public class DecorateViewHolder extends RecyclerView.x implements View.OnClickListener {

		public ImageView imageView;


		public DecorateViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.ivDecorate);
			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View view) {
			// Clicks are ignored until a listener is assigned.
			if (itemClickListener != null) {
				// The listener must also implement DecorateClickHandler, or this cast throws
				// ClassCastException.
				DecorateItem item = items.get(n());
				((DecorateClickHandler) itemClickListener).onItemClick(view, item, n());
			}
		}
	}

	public interface DecorateItemClickListener {
	}
}
