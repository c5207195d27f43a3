/*
 * Loads a product's picture and description from the REST Api on an IO thread and delivers the
 * result, or an error message, to the attached ItemDescriptionView on the main thread. The view
 * can be detached at any time with setView(null), and results that arrive after that are dropped.
 */
package ru.wellalix.restart.waiter.ui.phone.order.item;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;

public class ItemDescriptionPresenter extends BasePresenter {

    private ItemDescriptionView view;

    public ItemDescriptionPresenter(Context ctx) {
        super(ctx);
    }

    /**
     * Назначаем View для презентера
     */
    public void setView(ItemDescriptionView view) {
        this.view = view;
    }

    void getProductDescription(String mMenuId) {
        Api.getApi().getProductInfo(mMenuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (view != null) {
                                view.fillDescription(
                                        response.getPicture(),
                                        response.getDescription()
                                );
                            }
                        },
                        error -> {
                            if (view != null) {
                                // The message shown is that of the cause of the throwable returned
                                // by the inherited parserError.
                                view.showError(parserError(error).getCause().getMessage());
                            }
                        });
    }

    /**
     * Replaces the context held by BasePresenter with the current activity.
     */
    public void setContext(FragmentActivity context) {
        this.ctx = context;
    }
}
