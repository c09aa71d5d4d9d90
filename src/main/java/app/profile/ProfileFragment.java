package app.profile;

import android.view.View;
import android.widget.TextView;

import app.base.BaseFragment;
import app.clicks.ClickDispatchListener;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;

/**
 * A person's profile page (argument INTENT_STAFF): their name, and a button that opens the
 * timeline filtered to their posts (ClickDispatchListener kind 24).
 */
public class ProfileFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onInitViews() {
        UserEntity user = getArguments() == null ? null : (UserEntity) getArguments().getSerializable("INTENT_STAFF");
        if (user == null) {
            user = new UserEntity();
        }
        ((TextView) findViewCached(ViewIds.profile_tv_name)).setText(user.getName());
        View posts = findViewCached(ViewIds.profile_btn_posts);
        posts.setOnClickListener(new ClickDispatchListener(this, user));
    }
}
