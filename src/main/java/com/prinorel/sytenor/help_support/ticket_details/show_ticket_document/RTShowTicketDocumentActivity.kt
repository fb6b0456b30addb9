package com.prinorel.sytenor.help_support.ticket_details.show_ticket_document

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.analytics.trackActivityScreen
import app.booking.ui.BackPressCallback
import app.document.DocumentPagesAdapter
import app.document.DocumentViewModel
import app.ui.clicks.MultiClickListener
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity

/** Shows a ticket's document (image or PDF) given by its URL or content URI in bundle_key_ticket_document_path. */
class RTShowTicketDocumentActivity : RTActivity() {

    private val viewModel: DocumentViewModel by viewModels()
    private val backPressedCallback = BackPressCallback(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        setContentView(R.layout.activity_show_ticket_document)
        findViewById<View>(R.id.iv_document_back).setOnClickListener(MultiClickListener(this, 0))
        val path = intent.extras?.getString("bundle_key_ticket_document_path")
        if (path == null) {
            finish()
            return
        }
        viewModel.documents = listOf(path)
        findViewById<ViewPager2>(R.id.vp_ticket_documents).adapter = DocumentPagesAdapter(arrayListOf(path))
    }

    override fun onResume() {
        super.onResume()
        trackActivityScreen("TicketAttachmentScreen")
    }

    companion object {
        const val defaultCode = 0
    }
}
