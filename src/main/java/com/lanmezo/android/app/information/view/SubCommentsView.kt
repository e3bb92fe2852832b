/*
 * Renders a vertical list of reply rows under a comment. Each row is one TextView that joins a
 * clickable author name, an optional replied-to user and a clickable content span. Callers supply
 * the data through setReplyCount, setSubComments and setListener, then call render. render
 * rebuilds every row from that state, and the setters alone change nothing on screen. When the
 * reply count is three or more, at most the first two given sub-comments are shown, followed by a
 * tappable total-count row whose click handler receives this view.
 */
package com.lanmezo.android.app.information.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lanmezo.android.api.jce.SubComment
import com.lanmezo.android.api.jce.UserInfoWithFollow
import com.lanmezo.android.app.information.R

class SubCommentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Total replies reported by the caller, which may exceed subComments.size. It alone decides
     * whether the shortened layout with a count row is used.
     */
    private var replyCount = 0
    private var subComments: List<SubComment> = emptyList()
    internal var listener: Listener? = null
        private set

    init {
        orientation = LinearLayout.VERTICAL
    }

    interface Listener {

        fun onMoreClick()
    }

    /**
     * The span covers the whole nickname, so a tap anywhere on the name reaches the
     * UserClickableSpan for that user.
     */
    private fun createNameSpan(userInfoWithFollow: UserInfoWithFollow): SpannableString {
        val span = SpannableString(userInfoWithFollow.info.mNickName)
        span.setSpan(
            UserClickableSpan(this, userInfoWithFollow),
            0,
            span.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    private fun createContentSpan(text: String, position: Int): SpannableString {
        val span = SpannableString(text)
        span.setSpan(TextClickableSpan(this), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    private fun createCommentView(position: Int): View {
        val item = subComments[position]

        val textView = TextView(context)
        textView.textSize = 12f
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.sub_comment_text))
        textView.highlightColor = ContextCompat.getColor(textView.context, R.color.sub_comment_highlight)

        val spanBuilder = SpannableStringBuilder()
        // A non-empty replayUser id selects the "author 回复 replied-user" form. Otherwise only the
        // author name comes before the separator.
        if (!TextUtils.isEmpty(item.replayUser.info.mUserId)) {
            spanBuilder.append(createNameSpan(item.author))
            spanBuilder.append(" 回复 ")
            spanBuilder.append(createNameSpan(item.replayUser))
        } else {
            spanBuilder.append(createNameSpan(item.author))
        }

        spanBuilder.append(" : ")

        spanBuilder.append(createContentSpan(item.text, position))

        textView.text = spanBuilder
        // LinkMovementMethod is what passes taps on to the clickable spans. Without it the spans
        // are drawn but ignore touches.
        textView.movementMethod = LinkMovementMethod()
        return textView
    }

    fun render() {
        // Clearing first makes a repeated render replace the rows instead of adding to them, and
        // leaves the view empty when the list is empty.
        removeAllViews()

        if (subComments.isEmpty()) {
            return
        }

        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Under three replies, every given sub-comment gets a row. From three up, only rows 0 and
        // 1 (those of them that are given) are shown, followed by a "more" row.
        if (replyCount < 3) {
            for (i in subComments.indices) {
                addView(createCommentView(i), i, lp)
            }

        } else {
            // take(2) yields fewer indices when the list is shorter. For example, replyCount 5
            // with one item gives one comment row plus the count row.
            for (i in subComments.indices.take(2)) {
                addView(createCommentView(i), i, lp)
            }
            val moreView = TextView(context)
            val spanBuilder = SpannableStringBuilder("共$replyCount" + "条回复")
            moreView.text = spanBuilder
            moreView.setTextColor(ContextCompat.getColor(moreView.context, R.color.sub_comment_more_text))
            moreView.textSize = 12f
            moreView.setOnClickListener(MoreClickListener(this))
            // Adding at childCount places the count row after however many comment rows were added
            // above it.
            addView(moreView, childCount, lp)
        }
    }

    fun setReplyCount(count: Int) {
        this.replyCount = count
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setSubComments(subComments: List<SubComment>) {
        this.subComments = subComments
    }
}
