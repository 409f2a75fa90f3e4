// Stand-in for RxHttp's @Parser annotation (its code generator is not used here).
package rxhttp.wrapper.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class Parser(val name: String)
