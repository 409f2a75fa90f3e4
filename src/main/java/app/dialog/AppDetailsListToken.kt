/*
 * Subclass fixing ResultParser's type argument to a list of AppDetails.
 */
package app.dialog

import app.parser.ResultParser
import com.melbedex.store.bean.AppDetails

class AppDetailsListToken : ResultParser<List<AppDetails>>()
