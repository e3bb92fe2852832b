/*
 * JUnit tests for JCE structs. roundTrip writes a struct with JceOutputStream and reads the bytes
 * back into a fresh instance. The tests check that strings, ints, booleans, longs, byte arrays,
 * maps, lists and nested structs survive, that equals compares by content, and how display and
 * displaySimple print. They also check that tags missing from the stream keep the field defaults
 * and that null fields are left out when written.
 */
package com.tencent.leaf.jce

import com.lanmezo.android.api.jce.AddGameCommentRequest
import com.lanmezo.android.api.jce.GameCommentCard
import com.lanmezo.android.api.jce.GameCommentContent
import com.lanmezo.android.api.jce.ModifyGameCommentRequest
import com.lanmezo.android.api.jce.UserGameCommentRequest
import com.lanmezo.android.push.jce.PushMessage
import com.qq.taf.jce.JceInputStream
import com.qq.taf.jce.JceOutputStream
import com.qq.taf.jce.JceStruct
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class JceStructsTest {

    /**
     * readFrom fills the given instance in place, and that same instance is returned.
     */
    private fun <T : JceStruct> roundTrip(struct: JceStruct, into: T): T {
        val os = JceOutputStream()
        struct.writeTo(os)
        into.readFrom(JceInputStream(os.toByteArray()))
        return into
    }

    @Test
    fun everyFieldKindSurvivesWriteThenRead() {
        val item = ExposureClickReportItem().apply {
            scene = "2001"; actionType = 100; reportImmediately = true; opObjType = 7
            recommend_id = byteArrayOf(1, 2, 3); extraData = hashMapOf("a" to "b", "c" to "")
        }
        // 1234567890123 does not fit in an Int, so the time goes through the long encoding. The -5
        // appId below checks a negative long.
        val report = roundTrip(ExposureClickReport(item, 1234567890123L), ExposureClickReport())
        assertEquals(1234567890123L, report.time)
        assertEquals(item, report.reportItem)
        assertArrayEquals(byteArrayOf(1, 2, 3), report.reportItem.recommend_id)

        val push = roundTrip(PushMessage().apply { data = mapOf("k" to "v") }, PushMessage())
        assertEquals(mapOf("k" to "v"), push.data)
        assertEquals(-5L, roundTrip(UserGameCommentRequest().apply { appId = -5L }, UserGameCommentRequest()).appId)

        val card = GameCommentCard().apply {
            appId = 9; score = 85; subScores = arrayListOf(1, 2, 3, 4, 5, 6)
            content = GameCommentContent().apply { text = "好玩"; postId = "p1" }
        }
        val detail = roundTrip(AddGameCommentRequest(card), AddGameCommentRequest()).detail
        assertEquals(85, detail.score)
        assertEquals(listOf(1, 2, 3, 4, 5, 6), detail.subScores)
        assertEquals("好玩", detail.content.text)
        assertEquals("p1", detail.content.postId)
    }

    @Test
    fun aRequestEqualsItsRoundTripAndPrintsItsCard() {
        fun card(text: String) = GameCommentCard().apply {
            appId = 9; score = 85; subScores = arrayListOf(1, 2)
            content = GameCommentContent().apply { this.text = text; postId = "p1" }
        }
        val request = ModifyGameCommentRequest(card("好玩"))
        assertTrue(request == roundTrip(request, ModifyGameCommentRequest()))
        assertFalse(request == ModifyGameCommentRequest(card("无聊")))
        // displaySimple prints the field values separated by '|' inside braces, with the nested
        // content in its own braces and the list as [1, 2].
        assertEquals("{9|85|[1, 2]|{好玩|p1}}", StringBuilder().also { request.displaySimple(it, 0) }.toString())
    }

    @Test
    fun absentTagsKeepDefaultsAndNullFieldsAreLeftOut() {
        // An empty byte array holds no tags, so every field keeps its default: -1 for opObjType
        // and null for the object fields.
        val empty = ExposureClickReportItem().apply { readFrom(JceInputStream(ByteArray(0))) }
        assertEquals(-1, empty.opObjType)
        assertNull(empty.scene)
        assertNull(empty.extraData)

        assertNull(roundTrip(ExposureClickReport(), ExposureClickReport()).reportItem)
        // The null videoLink is not written, and reading leaves it null.
        val response = roundTrip(ExchangeVideoLinkResponse(3, null), ExchangeVideoLinkResponse())
        assertEquals(3, response.ret)
        assertNull(response.videoLink)
    }

    @Test
    fun displayPrintsFieldNames() {
        val text = StringBuilder()
        ExposureClickReport(ExposureClickReportItem().apply { contentID = "c9" }, 5L).display(text, 0)
        // The whole text is the failure message, so a failed check shows what was printed.
        assertTrue(text.toString(), text.contains("reportItem: {") && text.contains("contentID: c9") && text.contains("time: 5"))
    }
}
