/*
 * Binds one comment card to a layout: author avatar, name, identity badge, publish time,
 * expandable body, a nested reply list, a like control and a reply button. bind does nothing
 * visible unless the CardItem's card is a ContentCard, and it reads every field from that card's
 * newsCommentCard. The item holds at most one LikeController at a time. release destroys that
 * controller and clears the field, and bind releases before building a new one, so a reused view
 * does not keep a controller for an earlier comment. The avatar and name listeners receive the
 * card, this view, the view model and the page statistics.
 */
package com.lanmezo.android.app.information.viewHolder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.lanmezo.android.api.jce.ContentCard
import com.lanmezo.android.app.information.R
import com.lanmezo.android.app.information.view.SubCommentsView
import com.lanmezo.android.lib.ui.ExpandableTextView
import com.lanmezo.android.lib.utils.TimeUtils
import com.lanmezo.android.statistics.StatisticsExtra

import unnamed.CardItem
import unnamed.ImageLoadUtils
import unnamed.LikeController
import unnamed.UserType

class InformationCommentItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Releasable {
    /**
     * Null between binds and after release. It is set only at the end of a bind with a
     * ContentCard.
     */
    private var likeController: LikeController? = null

    /**
     * The null-guarded call means releasing when no controller exists does nothing.
     */
    override fun release() {
        likeController?.onDestroy()
        likeController = null
    }

    fun bind(viewModel: CardItem, pageInfo: StatisticsExtra) {
        // The previous bind's controller is cleared first, so a card that is not a ContentCard
        // also leaves no controller behind.
        release()

        val card = viewModel.getCard()
        if (card is ContentCard) {
            val newsCard = card.newsCommentCard

            val avatarView: ImageView = findViewById(R.id.information_comment_user_avatar)
            newsCard.author.info.mHeadIconURL.let { ImageLoadUtils.loadAvatar(avatarView, it) }
            avatarView.setOnClickListener(AvatarClickListener(
                    newsCard,
                    this,
                    viewModel,
                    pageInfo
            ))

            val nameView: TextView = findViewById(R.id.information_comment_user_name)
            nameView.text = newsCard.author.info.mNickName
            nameView.setOnClickListener(NameClickListener(
                    newsCard,
                    this,
                    viewModel,
                    pageInfo
            ))

            val levelIcon: ImageView = findViewById(R.id.information_comment_user_identity)
            // Maps the author's user type to a badge drawable. NORMAL and any unlisted value give
            // 0, which means no badge. For example, an EXPERT author shows ic_user_expert, while a
            // NORMAL author hides the icon.
            val levelResId = when (newsCard.author.info.mUserType) {
                UserType.EXPERT.value() -> {
                    R.drawable.ic_user_expert
                }
                UserType.OFFICIAL.value() -> {
                    R.drawable.ic_user_official
                }
                UserType.MEDIA.value() -> {
                    R.drawable.ic_user_media
                }
                UserType.NORMAL.value() -> {
                    0
                }
                UserType.DEVELOPER.value() -> {
                    R.drawable.ic_user_developer
                }
                else -> 0
            }
            // GONE rather than INVISIBLE, so an author without a badge leaves no empty space for
            // the icon.
            if (levelResId == 0) {
                levelIcon.visibility = View.GONE
            } else {
                levelIcon.visibility = View.VISIBLE
                levelIcon.setImageResource(levelResId)
            }

            val publishTimeView: TextView = findViewById(R.id.information_comment_user_publish_time)
            publishTimeView.text = TimeUtils.formatTime(newsCard.publishTime)

            val commentView: ExpandableTextView = findViewById(R.id.information_comment_content)
            commentView.setContentText(newsCard.text)

            val subComments = newsCard.subComment
            // A null list and an empty list are both treated as no replies and hide the reply
            // view. Only a non-empty list is rendered, and render runs after all three setters so
            // it sees the new count, list and listener.
            if (subComments != null) {
                if (subComments.isEmpty()) {
                    findViewById<SubCommentsView>(R.id.information_comment_sub_comment).visibility = View.GONE
                } else {
                    val subCommentsView: SubCommentsView = findViewById(R.id.information_comment_sub_comment)
                    subCommentsView.visibility = View.VISIBLE
                    subCommentsView.setReplyCount(newsCard.replyCount)
                    subCommentsView.setSubComments(subComments)
                    subCommentsView.setListener(SubCommentClickListener(
                            newsCard
                    ))
                    subCommentsView.render()
                }
            } else {
                findViewById<SubCommentsView>(R.id.information_comment_sub_comment).visibility = View.GONE
            }

            // release the previous like controller before creating a new one
            release()

            val likeIconView: ImageView = findViewById(R.id.information_comment_like_count_icon)
            val likeText: TextView = findViewById(R.id.information_comment_like_count_text)
            // The controller drives the like icon and count text for this comment id. It is stored
            // in the field only after its id, state and callback are set.
            val controller = LikeController(
                    likeIconView,
                    likeText,
                    pageInfo
            )
            controller.setCommentId(newsCard.commentId)
            controller.setLiked(newsCard.isLiked)
            controller.setLikeCount(newsCard.likeCount)
            controller.setCallback(LikeCallback(
                    controller,
                    newsCard
            ))
            likeController = controller

            val replyView: TextView = findViewById(R.id.information_comment_reply)
            replyView.setOnClickListener(ReplyClickListener(newsCard))
        }
    }
}
