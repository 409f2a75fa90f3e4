// Stand-in for RxHttp's ParseException: a server answer that is not a success.
package rxhttp.wrapper.exception

import okhttp3.Response
import java.io.IOException

class ParseException(val errorCode: String, message: String?, response: Response) :
    IOException(message ?: "code $errorCode from ${response.request.url}")
