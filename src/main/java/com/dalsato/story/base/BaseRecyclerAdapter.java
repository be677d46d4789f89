/*
 * Base list adapter that holds a data list plus a fixed number of extra trailing slots, and turns
 * item clicks and long clicks into RangeChangeListener calls. onCreateViewHolder stores the parent
 * and asks the subclass for newViewHolder(). onBindViewHolder passes the item, or null for an
 * extra slot, to bindItem and then attaches the listeners.
 */
package com.dalsato.story.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.ui.bookadapter.BookInfoTagsAdapter;
import com.dalsato.story.ui.utils.TipUtils;
import com.dalsato.story.ui.view.screcyclerview.RangeChangeListener;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K>
{
    public Activity context;
    public int viewType;
    protected long headerId;
    public List<T> data;
    public int selectedPosition = -1;
    public RangeChangeListener listener;
    /**
     * Extra rows counted after the data list. For example, 3 items with extraCount 1 give 4 rows,
     * and position 3 is bound to a null item.
     */
    private int extraCount;
    /**
     * Last parent seen in createHolder; it is stored before newViewHolder() so
     * inflateView(resource, attach) called from there can use it.
     */
    private ViewGroup parent;


    public BaseRecyclerAdapter()
    {

    }

    public BaseRecyclerAdapter(List<T> data, Activity context)
    {
        this.data = data;
        this.context = context;
    }

    public BaseRecyclerAdapter(List<T> data, Activity context, int extraCount)
    {
        this.data = data;
        this.context = context;
        this.extraCount = extraCount;
    }

    public BaseRecyclerAdapter(List<T> data, Activity context, int extraCount, RangeChangeListener listener)
    {
        this.data = data;
        this.context = context;
        this.extraCount = extraCount;
        this.listener = listener;
    }

    public BaseRecyclerAdapter(List<T> data, Activity context, RangeChangeListener listener)
    {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public K createHolder(final ViewGroup parent, int viewType)
    {

        this.parent = parent;

        return newViewHolder();
    }


    @Override
    public void onBindViewHolder(K holder, int position)
    {
        bindHolder(holder, position);
    }

    /**
     * When extraCount is 0 the item is read straight from data, so positions must stay below
     * data.size(), which getItemCount then limits them to.
     */
    public void bindHolder(K holder, final int position)
    {
        // positions past the data list are extra slots without an item
        bindItem(holder, extraCount != 0 && position >= data.size() ? null : data.get(position), position);
        attachItemListeners(holder, position);
    }


    public abstract void bindItem(K holder, T item, int position);

    public abstract K newViewHolder();

    @Override
    public int getItemCount()
    {
        if (data == null)
        {
            return 0;
        }
        return data.size() + extraCount;
    }


    public View inflateView(int resource)
    {
        return LayoutInflater.from(context).inflate(resource, null, false);
    }

    /**
     * Inflates against the stored parent without attaching, so the root gets layout params from
     * that parent. Before any holder has been created, it falls back to inflating with no parent.
     */
    public View inflateView(int resource, boolean attach)
    {


        if (parent != null)
        {
            TipUtils.consumeMessage("getViewByRes", "111");

            return LayoutInflater.from(context).inflate(resource, parent, false);
        }
        else
        {
            return inflateView(resource);
        }
    }


    /**
     * Does nothing without a listener. Positions are captured at bind time, so callbacks report
     * the position from the row's last bind.
     */
    private void attachItemListeners(final K holder, final int position)
    {
        if (listener == null)
        {
            return;
        }

        if (holder == null)
        {
            return;
        }


        View itemView = holder.itemView;


        if (itemView == null)
        {
            return;
        }

        // Rows of BookInfoTagsAdapter keep their own layout params; rows of every other adapter
        // are set to full width and content height.
        if (!(this instanceof BookInfoTagsAdapter))
        {
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        itemView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clicks call onRangeInserted with 0 and the position in place of a range; an
                // extra slot sends a null item.
                listener.onRangeInserted(0, position, position >= data.size() ? null : data.get(position));
            }
        });


        itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                listener.onRangeRemoved(0, position, position >= data.size() ? null : data.get(position));
                return true;
            }
        });

    }

    public List<T> getData()
    {
        return data;
    }
}
