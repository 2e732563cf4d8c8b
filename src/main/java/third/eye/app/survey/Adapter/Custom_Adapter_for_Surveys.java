/*
 * Supplies one list row per survey question, inflating the survey row layout each time and filling
 * its label with the question and its date field with the days-left value found at the same
 * position in a second array.
 */
package third.eye.app.survey.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Custom_Adapter_for_Surveys extends ArrayAdapter<String> {

    /**
     * The arrays are parallel: entry i of noofdays belongs to question i, so noofdays needs at
     * least as many entries as question.
     */
    public String[] question,noofdays;

    public Custom_Adapter_for_Surveys(Context context, String[] question, String[] noofdays) {

        super(context, R.layout.survey_new_row, question);

        this.question=question;
        this.noofdays=noofdays;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customView = inflater.inflate(R.layout.survey_new_row, parent, false);

        String question1 = question[position];
        TextView buckytext = (TextView) customView.findViewById(R.id.label);
        buckytext.setText(""+question1);

        String noofdays1 = noofdays[position];
        TextView date = (TextView) customView.findViewById(R.id.date);
        date.setVisibility(View.VISIBLE);
        date.setText(""+noofdays1+" Days Left");

        return customView;
    }
}
