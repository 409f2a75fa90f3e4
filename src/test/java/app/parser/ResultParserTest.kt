/*
 * Checks ResultParser against raw JSON bodies wrapped in an OkHttp Response, covering a success, a
 * nonzero code, and a zero code with no data field.
 */
package app.parser

import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import rxhttp.wrapper.exception.ParseException

class ResultParserTest {

    /**
     * The anonymous subclass gives ResultParser a concrete List<String> type; the request URL is
     * there only because the response builder requires a request.
     */
    private fun parse(json: String): List<String> = object : ResultParser<List<String>>() {}.onParse(
        Response.Builder().request(Request.Builder().url("http://127.0.0.1/api/x").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(json.toResponseBody()).build()
    )

    @Test
    fun onlyCodeZeroWithDataIsASuccess() {
        assertEquals(listOf("a", "b"), parse("""{"code":0,"msg":"ok","data":["a","b"]}"""))
        val failed = assertThrows(ParseException::class.java) { parse("""{"code":1001,"msg":"no plans","data":[]}""") }
        // On failure the server's code ends up as a string in errorCode and its msg becomes the
        // exception message.
        assertEquals("1001" to "no plans", failed.errorCode to failed.message)
        // Code 0 alone is not a success: a missing data field also throws.
        val empty = assertThrows(ParseException::class.java) { parse("""{"code":0,"msg":"nothing"}""") }
        assertEquals("0" to "nothing", empty.errorCode to empty.message)
    }
}
