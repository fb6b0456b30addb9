package support.listeners

import com.prinorel.sytenor.repository.network.responses.RTSupportIssue

/** A screen listing support issues, told which issue the user picked. */
interface IssueScreenListener {
    fun onIssueSelected(issue: RTSupportIssue)
}
