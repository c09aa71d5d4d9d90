package posts

import app.mvp.base.BasePresenter

/**
 * Presenter of the related posts list; RelatedPostsCallback reports to its view.
 */
class RelatedPostsViewModel : BasePresenter<RelatedPostsView>()
