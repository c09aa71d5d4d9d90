package requestaccess;

import app.base.BasePresenterFragment;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;

/**
 * Asks the centre for access with an e-mail address (sign-in side): the send button runs preview
 * ClickDispatcher kind 8, the terms link listener ClickDispatcher kind 9.
 */
public class RequestAccessFragment extends BasePresenterFragment<RequestAccessView, RequestAccessPresenter>
        implements RequestAccessView {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_request_access;
    }

    @Override
    public Class<RequestAccessPresenter> getModelClass() {
        return RequestAccessPresenter.class;
    }

    public RequestAccessPresenter getPresenter() {
        return getModel();
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        attachView(this);
        findViewCached(ViewIds.request_access_btn_send).setOnClickListener(new app.preview.ClickDispatcher(this));
        findViewCached(ViewIds.request_access_tv_terms).setOnClickListener(new app.listener.ClickDispatcher(this));
    }

    @Override
    public void onAccessRequested() {
        showMessageRes(R.string.request_access_sent);
        onBackAction();
    }
}
