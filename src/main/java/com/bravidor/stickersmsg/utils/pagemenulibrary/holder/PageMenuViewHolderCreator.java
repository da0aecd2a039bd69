/*
 * Supplies the item layout to inflate and builds a holder around each inflated view.
 */
package com.bravidor.stickersmsg.utils.pagemenulibrary.holder;

import android.view.View;

public interface PageMenuViewHolderCreator {

    AbstractHolder createHolder(View itemView);

    int getLayoutId();
}
