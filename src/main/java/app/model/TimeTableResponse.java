package app.model;

/** List answer of the main API with its days with their time slots. */
public class TimeTableResponse extends ListResponse<DaySchedule> {
}
