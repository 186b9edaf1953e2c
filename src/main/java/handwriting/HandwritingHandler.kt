/*
 * Runs digital ink recognition on its own thread and hands the candidate texts back to the main
 * thread. submit clears the queue and posts the job as message 0 to a Handler on a lazily started
 * HandlerThread. handleMessage then blocks there on the ML Kit task and posts the texts back
 * through MainThreadRunner. deliverResult invokes the job's callback only if the job was not
 * cancelled by then. A job already running cannot be stopped, only flagged, so its result is
 * dropped. A null recognizer or a failed task is reported and delivers nothing.
 */
package handwriting

import app.AppContext
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer
import com.google.mlkit.vision.digitalink.Ink
import com.google.mlkit.vision.digitalink.RecognitionCandidate
import com.google.mlkit.vision.digitalink.RecognitionContext
import com.google.mlkit.vision.digitalink.RecognitionResult
import com.google.mlkit.vision.digitalink.WritingArea
import utils.MainThreadRunner
import java.util.concurrent.ExecutionException

class HandwritingHandler(private val modelManager: ModelManager) : Handler.Callback {

    /**
     * The thread starts on first use by submit or cancel, and there is one per HandwritingHandler
     * instance.
     */
    private val handler: Handler by lazy { createHandler(this) }

    /** The last submitted job; it is cancelled when a newer one is submitted. */
    private var pendingJob: HandwritingJob? = null

    /**
     * Cancelling first flags the previous job and clears the queue, so only this job can still
     * deliver.
     */
    fun submit(handwritingJob: HandwritingJob){
        cancel()
        handler.sendMessage(handler.obtainMessage(0, handwritingJob))
        pendingJob = handwritingJob
    }

    fun cancel(){
        // Passing null removes every queued message, including a job not yet started.
        handler.removeCallbacksAndMessages(null)
        pendingJob?.cancel()
    }


    /** Runs [runRecognition] on the handler thread for each submitted job. */
    override fun handleMessage(msg: Message): Boolean {
        // Only what == 0 runs recognition; other messages are ignored but still count as handled.
        when (msg.what) {
            0 -> {
                val job = msg.obj as HandwritingJob
                runRecognition(job)
            }
        }
        return true
    }

    data class HandwritingJob(
        private val ink: Ink,
        private val committedTextBeforeCursor: String,
        private val writingArea: WritingArea,
        private val onSuccess: (List<String>) -> Unit
    ) {
        /**
         * Set by cancel() and checked in deliverResult on the main thread, after recognition has
         * finished.
         */
        private var cancelled = false

        fun cancel(){
            cancelled = true
        }


        fun getInk() = ink

        fun getCommittedText() = committedTextBeforeCursor

        fun getWritingArea() = writingArea

        fun isCancelled() = cancelled

        fun getOnSuccess() = onSuccess;
    }

    /** Runs ML Kit Digital Ink Recognition and notifies the main thread about candidates. */
    private fun runRecognition(job: HandwritingJob) {
        // Fetched for each job, so a model prepared after submit is still used.
        val recognizer: DigitalInkRecognizer? = modelManager.getRecognizer()
        if (recognizer == null) {
            AppContext.getErrorReporter().d(Exception("Recognize called when recognizer was null"))
            return
        }

        val recognitionOptions =
            RecognitionContext.builder()
                .setPreContext(job.getCommittedText())
                .setWritingArea(job.getWritingArea())
                .build()
        val task: Task<RecognitionResult> = recognizer.recognize(job.getInk(), recognitionOptions)

        // Tasks.await blocks this handler thread until recognition finishes. It must not run on
        // the main thread, where it throws. A failed recognition is reported and delivers nothing.
        val candidates: List<RecognitionCandidate> = try {
            Tasks.await(task).candidates
        } catch (e: ExecutionException) {
            AppContext.getErrorReporter().d(e)
            return
        }

        // Keeps only each candidate's text, in the order ML Kit returned them.
        val candidateStrings = candidates.map { it.text };

        // The callback runs on the main thread, where it updates views through the controller.
        MainThreadRunner.runOnMainThread({ ->
            deliverResult(job, candidateStrings)
        })
    }

    companion object {
        private fun deliverResult(job: HandwritingJob, results: List<String>) {
            if(!job.isCancelled()){
                job.getOnSuccess().invoke(results);
            }
        }

        /**
         * The thread is named after the class's simple name.
         */
        private fun createHandler(callback: HandwritingHandler): Handler {
            val handlerThread = HandlerThread(callback.javaClass.simpleName)
            handlerThread.start()
            return Handler(handlerThread.looper, callback)
        }
    }
}
