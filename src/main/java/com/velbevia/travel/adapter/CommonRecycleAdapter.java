/*
 * Generic RecyclerView adapter: subclasses bind rows in convert, while the base class inflates
 * rows and dispatches clicks. It also replaces or extends the list in place, always followed by
 * notifyDataSetChanged, and calls item methods by name through reflection. onBindViewHolder stores
 * the bound position in the holder, and the click listeners read that stored value.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevia.travel.adapter.interf.OnItemClickListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用适配器。三参构造直接使用调用方的列表（分页从该列表取记录id），两参构造用自己的列表
 */
public abstract class CommonRecycleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    private int layoutId;
    private List<T> datas;
    private OnItemClickListener<T> onItemClickListener;

    public CommonRecycleAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

    public CommonRecycleAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Listeners are set once per created holder, so they read the position saved
                    // at its latest bind.
                    onItemClickListener.onItemClick(parent, v, getItem(holder.mPosition), holder.mPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemClickListener != null
                        && onItemClickListener.onItemLongClick(parent, v, getItem(holder.mPosition), holder.mPosition);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mPosition = position;
        convert(holder, getItem(position));
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 替换数据；null视为空列表，参数可以是适配器自己的列表
     */
    public void resetData(List<T> list) {
        // The copy is taken first because list may be datas itself; clearing before copying would
        // lose it.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        datas.clear();
        datas.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * refreshType 1（下拉）加在前面，其他（上拉）追加在后面
     */
    public void refreshData(List<T> list, int refreshType) {
        // A null list changes nothing and skips the notify; an empty list still notifies.
        if (list != null) {
            if (refreshType == 1) {
                // For example, datas [C, D] plus [A, B]: type 1 gives [A, B, C, D], and any other
                // type gives [C, D, A, B].
                datas.addAll(0, list);
            } else {
                datas.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 对每一项调用名为methodName的setter：position处为true，其余为false
     */
    public void refreshSelectStatus(int position, String methodName) {
        for (int i = 0; i < datas.size(); i++) {
            // For example, position 2 with setSelect over four items calls setSelect(false) on
            // items 0, 1 and 3 and setSelect(true) on item 2. A position outside the list sets all
            // items to false.
            invoke(datas.get(i), methodName, i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * 分页记录id：refreshType 1取第一项、其他取最后一项的getter值；无数据为""
     */
    public String getRecordIdRefresh(int refreshType, String methodName) {
        if (datas.isEmpty()) {
            return "";
        }
        // Type 1 reads the first item and any other type the last; a null getter result also gives
        // an empty string.
        Object id = invoke(getItem(refreshType == 1 ? 0 : datas.size() - 1), methodName);
        return id == null ? "" : id.toString();
    }

    private static Object invoke(Object item, String methodName, Object... args) {
        try {
            // Public methods, inherited ones included, are searched, and the first with a matching
            // name and parameter count wins; overloads with the same count are not told apart.
            for (Method method : item.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    return method.invoke(item, args);
                }
            }
            throw new NoSuchMethodException(methodName);
        } catch (Exception e) {
            // A missing method, an access failure or an exception from the method itself all
            // become an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
