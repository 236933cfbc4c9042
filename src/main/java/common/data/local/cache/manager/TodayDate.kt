package common.data.local.cache.manager

import app.feature.tools.decision.store.DecisionDefaults

/** Today as [year, month 1-12, day]. */
fun getTodayDate(): IntArray? = DecisionDefaults.getDefaultValues()?.copyOfRange(0, 3)
