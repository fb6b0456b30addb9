package repository

import app.network2.NetworkClients
import com.prinorel.sytenor.repository.network.requests.RTAddNotesRequest
import com.prinorel.sytenor.repository.network.requests.RTAwsUploadRequest
import com.prinorel.sytenor.repository.network.responses.RTAwsUrlResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Notes of a booking that carry a file (the voice note): the note's file name and type are sent
 * with the booking id, and the server answers with the address the file is uploaded to. The
 * callback gets that answer, or null when the request fails.
 */
object NotesRepository {

    fun addNotes(bookingId: Int?, addNotesRequest: RTAddNotesRequest, onResult: (RTAwsUrlResponse?) -> Unit) {
        val request = RTAwsUploadRequest(bookingId, addNotesRequest.notes, addNotesRequest.type)
        NetworkClients.userService().getPreSignedUploadUrl(request).enqueue(object : Callback<RTAwsUrlResponse> {
            override fun onResponse(call: Call<RTAwsUrlResponse>, response: Response<RTAwsUrlResponse>) {
                onResult(if (response.isSuccessful) response.body() else null)
            }

            override fun onFailure(call: Call<RTAwsUrlResponse>, t: Throwable) {
                onResult(null)
            }
        })
    }
}
