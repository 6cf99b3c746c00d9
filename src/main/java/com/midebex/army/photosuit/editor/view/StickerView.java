package com.midebex.army.photosuit.editor.view;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.midebex.army.photosuit.editor.utils.ImageSticker;

/**
 * An ImageSticker loaded from a drawable resource. A tap puts it in edit mode and on top through
 * the listener; "in edit" is the sticker's selected state.
 */
public class StickerView extends ImageSticker {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private OperationListener listener;

    public StickerView(Context context) {
        super(context, null);
    }

    public void setImageResource(int resId) {
        changeBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setInEdit(boolean inEdit) {
        setisIntouch(inEdit);
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
        super.setOperationListener(listener == null ? null : listener::onDeleteClick);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onEdit(this);
            listener.onTop(this);
        }
        return handled;
    }
}
