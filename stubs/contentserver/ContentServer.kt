// Stand-in for the app's content server, which can't be had: a small in-process replacement with only
// the calls the app makes. It serves what its data file holds (content.json beside this file, or the
// file the system property contentserver.data names) and keeps what it is sent; a missing or broken
// data file makes every call fail, as an unreachable server would.
package contentserver

import com.lanmezo.android.api.jce.AddGameCommentRequest
import com.lanmezo.android.api.jce.AddGameCommentResponse
import com.lanmezo.android.api.jce.AddShareNumResponse
import com.lanmezo.android.api.jce.AppInfo
import com.lanmezo.android.api.jce.ContentInfo
import com.lanmezo.android.api.jce.DailyCard
import com.lanmezo.android.api.jce.GameCommentCard
import com.lanmezo.android.api.jce.GameTopicTag
import com.lanmezo.android.api.jce.ModifyGameCommentRequest
import com.lanmezo.android.api.jce.ModifyGameCommentResponse
import com.lanmezo.android.api.jce.UpperInfo
import com.tencent.leaf.jce.DyDataModel
import com.tencent.leaf.jce.ExposureClickReport
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object ContentServer {
    private const val MESSAGE_PAGE_SIZE = 20

    val dataFile get() = File(System.getProperty("contentserver.data", "stubs/contentserver/content.json"))

    /** The exposure and click reports received, oldest first. */
    val reports = ArrayList<ExposureClickReport>()
    /** Evaluations by post id. */
    val comments = LinkedHashMap<String, GameCommentCard>()
    private val shares = HashMap<String, Int>()

    private fun data() = JSONObject(dataFile.readText())

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    /** Media paths in the data file are relative to it. */
    private fun media(path: String) = if (path.contains("://")) path else File(dataFile.absoluteFile.parentFile, path).path

    /**
     * One page of the daily cards from the key (the index to start at; "" is the first page), in the
     * data file's order or, with page order 1, newest first. The next key is 0 after the last page.
     */
    @Synchronized
    fun dailyCards(pageSize: Int, pageKey: String, pageOrder: Int): Pair<List<DailyCard>, Int> {
        val data = data()
        val all = data.getJSONArray("cards").objects().let { if (pageOrder == 1) it.reversed() else it }
        val start = pageKey.toIntOrNull() ?: 0
        val end = minOf(start + pageSize, all.size)
        val cards = (start until end).map { card(data, all[it]) }
        return Pair(cards, if (end < all.size) end else 0)
    }

    private fun card(data: JSONObject, json: JSONObject) = DailyCard().apply {
        cardType = json.getInt("cardType")
        recommendId = json.optString("recommendId")
        tag = json.optString("tag").takeIf { it.isNotEmpty() }?.let { GameTopicTag().apply { name = it } }
        content = ContentInfo().apply {
            contentId = json.getString("contentId")
            appInfo = gameInfo(data, json.optLong("appId"))
            userInfo = upperInfo(data, json.optString("userId"))
            val video = json.getJSONObject("video")
            this.video.width = video.getInt("width")
            this.video.height = video.getInt("height")
            this.video.thumbUrl = media(video.getString("thumbUrl"))
            this.video.url = media(video.getString("url"))
        }
    }

    @Synchronized
    fun gameInfo(gameId: Long): AppInfo? = gameInfo(data(), gameId)

    private fun gameInfo(data: JSONObject, gameId: Long) = data.getJSONArray("games").objects()
            .firstOrNull { it.getLong("appId") == gameId }?.let {
                AppInfo().apply {
                    appId = gameId
                    appName = it.getString("appName")
                    iconUrl = media(it.getString("iconUrl"))
                }
            }

    @Synchronized
    fun upperInfo(userId: String): UpperInfo? = upperInfo(data(), userId)

    private fun upperInfo(data: JSONObject, userId: String) = data.getJSONArray("uppers").objects()
            .firstOrNull { it.getString("userId") == userId }?.let {
                UpperInfo().apply {
                    mUserID = userId
                    nickName = it.getString("nickName")
                }
            }

    /** One page (from 1) of the messages. */
    @Synchronized
    fun messages(page: Int): List<DyDataModel> {
        val all = data().getJSONArray("messages").objects()
        return all.drop((page - 1) * MESSAGE_PAGE_SIZE).take(MESSAGE_PAGE_SIZE).map {
            DyDataModel().apply {
                title = it.getString("title")
                text = it.getString("text")
                time = it.getLong("time")
            }
        }
    }

    /** The signed-in account's open id, or null when nobody is signed in. */
    @Synchronized
    fun signedInAccount(): String? = data().optJSONObject("account")?.optString("openId")?.takeIf { it.isNotEmpty() }

    @Synchronized
    fun addShareNum(postId: String): AddShareNumResponse {
        data()
        val count = (shares[postId] ?: 0) + 1
        shares[postId] = count
        return AddShareNumResponse(0, count)
    }

    fun shareCount(postId: String) = synchronized(this) { shares[postId] ?: 0 }

    /** Stores a new evaluation under a new post id, which it answers as the comment id. */
    @Synchronized
    fun addComment(request: AddGameCommentRequest): AddGameCommentResponse {
        data()
        val postId = "post-" + (comments.size + 1)
        request.detail.content.postId = postId
        comments[postId] = request.detail
        return AddGameCommentResponse().apply {
            resultCode = 0
            commentId = postId
        }
    }

    /** Replaces the evaluation with the request's post id; result code 1 when there is none. */
    @Synchronized
    fun modifyComment(request: ModifyGameCommentRequest): ModifyGameCommentResponse {
        data()
        val postId = request.detail.content.postId
        val known = comments.containsKey(postId)
        if (known) comments[postId] = request.detail
        return ModifyGameCommentResponse().apply { resultCode = if (known) 0 else 1 }
    }

    @Synchronized
    fun report(report: ExposureClickReport) {
        data()
        reports.add(report)
    }
}
