package standin.cloud

import org.junit.rules.ExternalResource

/** A test class's cloud stand-in (its @ClassRule): started, with the app pointed at it, before the first test; stopped after the last. */
class CloudRule : ExternalResource() {
    lateinit var cloud: CloudStandIn

    override fun before() {
        cloud = CloudStandIn.start(0)
        cloud.applySystemProperties()
    }

    override fun after() = cloud.stop()
}
