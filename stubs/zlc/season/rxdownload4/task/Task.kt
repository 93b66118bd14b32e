// Stand-in for rxdownload4's Task (not served): a url saved under saveName.
package zlc.season.rxdownload4.task

/**
 * It has no savePath, unlike rxdownload4's Task.
 */
class Task(val url: String, val taskName: String, val saveName: String)
