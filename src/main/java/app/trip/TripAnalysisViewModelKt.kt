/*
 * recentDistance walks the samples from newest to oldest, stops at the first one older than five
 * minutes, and sums trapezoid steps over the rest. main builds 10001 random samples and prints the
 * result.
 */
package app.trip

import kotlin.random.Random

fun recentDistance(data: List<Pair<Long, Float>>): Float {
    val now = System.currentTimeMillis()
    // 最近5分钟内的样本
    val recent = ArrayList<Pair<Long, Float>>()
    for (i in data.indices.reversed()) {
        if (data[i].first < now - 5L * 60 * 1000) break
        recent.add(data[i])
    }
    var dist = 0f
    for (i in 1 until recent.size) {
        // recent is ordered newest first, so recent[i - 1] is the later sample and dt is positive.
        val dt = (recent[i - 1].first - recent[i].first) / 1000f / 3600f
        val avgSpeed = (recent[i].second + recent[i - 1].second) / 2f
        dist += avgSpeed * dt
    }
    return dist
}

fun main() {
    val params = "00:05:00".substringAfter(':')
    val mins = params.substringBeforeLast(':').toFloat()
    var ts = System.currentTimeMillis()
    // Timestamps start now and grow by 1 to 4 s per sample, so every sample passes the cutoff.
    val data = (0..10000).map {
        ts to (0..255).random(Random).toFloat().also {
            ts += (1000..4000).random(Random).toLong()
        }
    }

    val distance = recentDistance(data)
    println(distance)
}
