/*
 * Builds request strings from a service code and an optional pid. Each companion factory picks one
 * Service and hands its varargs to buildCommands, which returns one Command per pid, or a single
 * command with an empty pid when none are given. toString then joins the service code and the pid
 * into the text of the request.
 */
package command

data class Command(
    val service: Service,
    val pid: String = "",
) {
    override fun toString(): String {
        // The code comes first and the pid is appended with no separator. For example, QueryData
        // with pid "0C" gives "010C", and RequestATRV with the default empty pid gives "ATRV".
        return "${service.code}$pid"
    }

    companion object {

        fun forAllCommands(vararg pid: String): List<Command> {
            return buildCommands(Service.ClearErrorCodes, pid)
        }

        fun forOnBoardComponents(vararg pid: String): List<Command> {
            return buildCommands(Service.OnBoardComponentSystemController, pid)
        }

        fun forMonitoringResults(vararg pid: String): List<Command> {
            return buildCommands(Service.OnboardMonitoringTestResults, pid)
        }

        fun forOxygenSensorResults(vararg pid: String): List<Command> {
            return buildCommands(Service.OxygenSensorMonitoringTestResults, pid)
        }

        fun forQueryConfirmed(vararg pid: String): List<Command> {
            return buildCommands(Service.QueryConfirmedErrorCodes, pid)
        }

        fun forQueryData(vararg pid: String): List<Command> {
            return buildCommands(Service.QueryData, pid)
        }

        fun forQueryFreezeFrame(vararg pid: String): List<Command> {
            return buildCommands(Service.QueryFreezeFrameData, pid)
        }

        fun forQueryPending(vararg pid: String): List<Command> {
            return buildCommands(Service.QueryPendingErrorCodes, pid)
        }

        fun forRequestATRV(vararg pid: String): List<Command> {
            return buildCommands(Service.RequestATRV, pid)
        }

        fun forRequestVehicleInfo(vararg pid: String): List<Command> {
            return buildCommands(Service.RequestVehicleInformation, pid)
        }

        fun forShowHistory(vararg pid: String): List<Command> {
            return buildCommands(Service.ShowHistoryOfPastErrorCodes, pid)
        }

        // One command per pid; without pids a single command with an empty pid.
        fun buildCommands(service: Service, pids: Array<out String>): List<Command> {
            // takeIf maps an empty vararg array to null, which sends control to the single default
            // command. For example, no pids yields [Command(QueryData, "")], while "0C", "0D"
            // yields two commands in that order. Duplicate pids yield duplicate commands.
            val safePids = pids.takeIf { it.isNotEmpty() }
            return if (safePids != null) {
                safePids.map { pid ->
                    Command(service = service, pid = pid)
                }
            } else {
                listOf(Command(service = service))
            }
        }
    }

    /**
     * Each service is a singleton that carries only its code, so Command equality and toString
     * depend on the pid and on which object is used. Most codes are two hex characters, but
     * RequestATRV holds a text token instead.
     */
    sealed class Service(
        val code: String,
    ) {
        data object OnBoardComponentSystemController: Service("08")
        data object QueryConfirmedErrorCodes: Service("03")
        data object QueryData: Service("01")
        data object QueryFreezeFrameData: Service("02")
        data object QueryPendingErrorCodes: Service("07")
        data object ShowHistoryOfPastErrorCodes: Service("0A")
        data object ClearErrorCodes: Service("04")
        data object RequestATRV: Service("ATRV")
        data object OnboardMonitoringTestResults: Service("06")
        data object RequestVehicleInformation: Service("09")
        data object OxygenSensorMonitoringTestResults: Service("05")
    }
}
