/*
 * Builds one list row per subject name. Rows at even positions get a light grey background, the
 * table row tablerow1 is collapsed, and the subject's first character is shown in a badge styled
 * by LocalClass.textdrawable beside the full name. The count and matter arrays are kept alongside
 * the subjects.
 */
package third.eye.app.assignment.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import third.eye.infolabs.LocalClass;
import third.eye.infolabs.R;

public class Custom_Adapter_for_subject extends ArrayAdapter<String> {

    public String[] subject,count,matter;
    /**
     * Only These_subject goes to the base adapter, so it alone sets the row count.
     */
    public Custom_Adapter_for_subject(Context context, String[] These_subject, String[] These_count, String[] These_matter) {
        super(context, R.layout.custom_row_for_assignment_subject, These_subject);

        this.subject=These_subject;
        this.count = These_count;
        this.matter = These_matter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        View custoView = buckysInflater.inflate(R.layout.custom_row_for_assignment_subject, parent, false);

        TableRow tr = (TableRow) custoView.findViewById(R.id.tablerow);

        // Positions 0, 2, 4 and so on are shaded, giving alternating stripes.
        if (position%2 == 0) {
            tr.setBackgroundResource(R.color.lightgrey);
        }

        TableRow tr2 = (TableRow) custoView.findViewById(R.id.tablerow1);
        tr2.setVisibility(View.GONE);

        /*****************ALPHABETID**************/

        char firstletter = subject[position].charAt(0);
        // charAt(0) throws on an empty subject name, so each entry needs at least one character.
        String first_letter_concat = firstletter+"";
        TextView buckytext2 = (TextView) custoView.findViewById(R.id.srno);
        buckytext2.setText(firstletter+"");
        LocalClass.textdrawable(first_letter_concat,buckytext2);

        /**************First Char*****************/

        String singlesubjectItem = subject[position];

        TextView tx = (TextView) custoView.findViewById(R.id.label);
        Log.e("First Char",""+singlesubjectItem.toString().charAt(0));

        tx.setText(""+singlesubjectItem+"");

        return custoView;
    }
}
