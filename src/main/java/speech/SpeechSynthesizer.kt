/*
 * Sends speech requests to a SpeechClient whose endpoint is read from FlagsConfig under
 * "desh_endpoint" the first time the client is needed. The listener given to setListener is passed
 * along on each speak call, and destroy stops and then releases the client.
 */
package speech

import app.experiments.FlagsConfig
import speechapi.SpeechListener
import speechapi.SpeechOptions
import speechapi.SpeechService

/**
 * Speech synthesizer whose endpoint comes from [FlagsConfig]
 */
class SpeechSynthesizer: SpeechService {
    private lateinit var listener: SpeechListener
    private val engine: SpeechClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createEngine()
    }

    private fun createEngine(): SpeechClient {
        val endpoint = loadEndpoint()

        return SpeechClient(endpoint, 8000)
    }

    override fun setListener(listener: SpeechListener) {
        this.listener = listener
    }

    /**
     * setListener must run first, because reading the unset lateinit listener throws.
     */
    override fun speak(speechOptions: SpeechOptions) {
        engine.speak(listener, speechOptions)
    }

    override fun destroy() {
        engine.stop()
        engine.release()
    }

    companion object {
        private fun loadEndpoint(): String {
            return FlagsConfig.getString("desh_endpoint")
        }
    }
}
