/*
 * RecyclerView adapter that shows each DecorateItem's drawable resource, loaded by Glide, in an
 * inflated row. It reports row taps to itemClickListener with the tapped item and its position.
 */
package app.stickers.decorate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.stickers.listeners.DecorateClickHandler;
import app.stickers.model.DecorateItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sticker.my.photo.R;

public class DecorateAdapter extends RecyclerView.Adapter {
	public Context context;
	public ArrayList<DecorateItem> items = new ArrayList<>();
	/**
	 * Set by the caller after construction; while null, taps are ignored. It must also implement
	 * DecorateClickHandler, because onClick casts it to that type.
	 */
	public DecorateItemClickListener itemClickListener;


	public DecorateAdapter(Context context, ArrayList<DecorateItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// attachToRoot is false because RecyclerView attaches the row itself; the parent still
		// supplies the layout params.
		return new DecorateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_decorate, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DecorateViewHolder decorateViewHolder = (DecorateViewHolder) holder;
		Integer itemData = items.get(position).getResId();
		// Set item views based on your views and data model
		Glide.with(context).load(itemData).into(decorateViewHolder.imageView);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}


	public class DecorateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView imageView;


		public DecorateViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.ivDecorate);
			// The holder is its own click listener, so each row view reports taps here.
			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View view) {
			if (itemClickListener != null) {
				DecorateItem item = items.get(getAdapterPosition());
				((DecorateClickHandler) itemClickListener).onItemClick(view, item, getAdapterPosition());
			}
		}
	}

	/**
	 * Has no methods; the callback comes from the DecorateClickHandler cast in onClick.
	 */
	public interface DecorateItemClickListener {
	}
}
