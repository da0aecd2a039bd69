/*
 * Base view holder whose constructor calls initView once, before any bindView, so subclasses look
 * up their child views there; subclass field initialisers run only after that call.
 */
package com.bravidor.stickersmsg.utils.pagemenulibrary.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractHolder<T> extends RecyclerView.ViewHolder {

    public AbstractHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void bindView(RecyclerView.ViewHolder holder, T data, int pos);
}
