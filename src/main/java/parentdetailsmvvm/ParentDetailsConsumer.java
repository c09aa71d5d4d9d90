package parentdetailsmvvm;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import io.reactivex.functions.Consumer;

/**
 * Reply of the parent-details requests. Kind 1 is the fetch: the parent fills the form. Kind 0 is
 * the save: "parent_updated" (or "updated") shows the saved message, anything else the generic
 * error. Loading ends either way.
 */
public final class ParentDetailsConsumer implements Consumer<Object> {
    public final ParentDetailsPresenter presenter;
    public final int kind;

    public ParentDetailsConsumer(ParentDetailsPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        ParentDetailsView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideLoading();
        if (kind == 1) {
            view.showUserDetails((UserEntity) result);
        } else {
            String status = result == null ? null : ((BaseEntity) result).getResult();
            boolean saved = "parent_updated".equals(status) || "updated".equals(status);
            view.showMessageRes(saved ? R.string.details_updated : R.string.booking_error);
        }
    }
}
