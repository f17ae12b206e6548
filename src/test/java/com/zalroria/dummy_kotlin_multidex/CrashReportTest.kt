package com.zalroria.dummy_kotlin_multidex

import android.app.job.JobParameters
import android.app.job.JobScheduler
import org.acra.ACRA
import org.acra.sender.JobSenderService
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL
import java.util.UUID

/** Job 1's crash reporting: ACRA (set up for this sideloaded install) posts a JSON report to the collector. */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @Test
    fun handledReportReachesCollectorAsJson() {
        val marker = "crash-" + UUID.randomUUID()
        ACRA.errorReporter.handleSilentException(IllegalStateException(marker))
        // The device's scheduler would now start ACRA's sender job; do it as it would.
        val scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler::class.java)
        val job = scheduler.allPendingJobs.single()
        Robolectric.buildService(JobSenderService::class.java).create().get()
            .onStartJob(JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null))
        waitUntil {
            val reports = JSONArray(URL("https://reports.sample.example/reports").readText())
            (0 until reports.length()).any { reports.getJSONObject(it).optString("STACK_TRACE").contains(marker) }
        }
    }
}
