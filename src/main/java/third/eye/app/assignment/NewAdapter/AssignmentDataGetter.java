/*
 * Plain holder of one assignment's strings, read field by field by AssignmentAdapter when binding
 * a card.
 */
package third.eye.app.assignment.NewAdapter;

public class AssignmentDataGetter {

    public String subjectnames;
    public String srnoo;
    public String categorys;
    public String assignmentdate;
    public String assignments;
    public String assignmentfile;
    public String submissiondate;

}
