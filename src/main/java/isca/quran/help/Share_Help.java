/*
 * Builds Android share and email intents and hands them to a system chooser: opening the store
 * page, a feedback form, sharing the app, sending a report email and sharing one verse. The
 * constructor reads the "animation" preference once, so a later change to it is not seen by an
 * existing instance. The methods start activities through the stored context. ShareApp casts that
 * context to Activity when animation is on, and MailTo shows a Dialog on it, so callers pass an
 * Activity. Message toasts go into the public toast field, which is overwritten on each use.
 */
package isca.quran.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import isca.quran.seraj.R;

public class Share_Help
{

    Context context;
    public Heidar_Toast toast;
    SharedPreferences sp;
    /**
     * Copy of the "animation" preference (default true), taken at construction; ShareApp reads it
     * to decide whether to override the window transition.
     */
    Boolean anim;

    public Share_Help(Context context)
    {
        this.context = context;
        sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        anim = sp.getBoolean("animation", true);
    }

    public void fStarBazar()
    {
        // The URI carries this app's package id as its id query parameter, so the handler opens
        // this app's own page.
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("http://cafebazaar.ir/app/?id=isca.quran.seraj"));
        context.startActivity(intent);
    }


    /**
     * Shows a feedback dialog whose send button builds the email only when name, subject and body
     * are all filled in; otherwise it shows the completeText toast and the dialog stays open for
     * correction. Sending does not dismiss the dialog either; only the back button closes it.
     */
    public void MailTo()
    {

        final Dialog dialog = new Dialog(context, R.style.Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mail);

        final EditText subjectET = (EditText) dialog.findViewById(R.id.subjectET);
        final EditText messageBody = (EditText) dialog.findViewById(R.id.messageBody);
        final EditText personNameET = (EditText) dialog.findViewById(R.id.personNameET);
        Button btnSend = (Button) dialog.findViewById(R.id.button);
        Button btnBack = (Button) dialog.findViewById(R.id.button1);

        btnSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String PersonName = personNameET.getText().toString();
                String subject = subjectET.getText().toString();
                String body = messageBody.getText().toString();


                // The check compares with the empty string only, so a field holding just spaces
                // passes.
                if (!subject.equals("") && !body.equals("") && !PersonName.equals(""))
                {
                    Intent emailintent = new Intent(Intent.ACTION_SEND);
                    emailintent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example", "support@mail.example"});
                    // Name, subject and two app string resources are joined with " --- "; name A
                    // and subject B give "A --- B --- " followed by the dialog and noskhe strings.
                    emailintent.putExtra(Intent.EXTRA_SUBJECT, PersonName + " --- " + subject + " --- "
                            + context.getString(R.string.dialog) + " --- "
                            + context.getString(R.string.noskhe));
                    emailintent.putExtra(Intent.EXTRA_TEXT, body);
                    // The message/rfc822 type makes the chooser offer apps that declare email
                    // handling rather than every text sharer.
                    emailintent.setType("message/rfc822");
                    context.startActivity(Intent.createChooser(emailintent, context.getString(R.string.SelectProvider)));
                }
                else
                {
                    toast=new Heidar_Toast(context,context.getString(R.string.completeText),Toast.LENGTH_SHORT, false);
                    toast.show();
                }
            }
        });


        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The subject is the same dialog and noskhe pair used in MailTo, and the body is the two
     * shareAPP strings separated by a blank line.
     */
    public void ShareApp()
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = context.getResources().getString(R.string.dialog) + " --- " + context.getResources().getString(R.string.noskhe);
        String link = context.getResources().getString(R.string.shareAPP1);
        String link2 = context.getResources().getString(R.string.shareAPP2);
        String shareSub = shareBody;
        String ShareTEXT = link + "\n\n" + link2;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareTEXT);
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));

        // The cast needs the context to be an Activity whenever animation is on; the transition
        // applies to the chooser just started.
        if (anim)
            ((Activity) context).overridePendingTransition(R.anim.zanim_in, R.anim.zanim_out);
    }

    /**
     * The subject joins TabHeader, s and the sub string with " - ", and the body is the tx string
     * followed directly by m with no separator. If starting the chooser throws
     * ActivityNotFoundException, the NoEmailApp toast is shown instead.
     */
    public void sendEmail(String TabHeader, String s, String m)
    {
        String subject = TabHeader + " - " + s + " - " + context.getString(R.string.sub);
        String commentTX = context.getString(R.string.tx) + m;


        Intent email = new Intent(Intent.ACTION_SEND);
        email.setData(Uri.parse("mailto:"));
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
        email.putExtra(Intent.EXTRA_CC, "");
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, commentTX);

        try {
            context.startActivity(Intent.createChooser(email, context.getString(R.string.SendMail)));
        }
        catch (ActivityNotFoundException ex)
        {
            toast =new Heidar_Toast(context,context.getString(R.string.NoEmailApp),Toast.LENGTH_SHORT, true);
            toast.show();
        }
    }

    public void sendEmailDialog()
    {
    }

    /**
     * The sura name comes from a string resource named "sn" plus the number, so sura 2 reads sn2.
     * A number with no such resource yields id 0, and getString then throws
     * Resources.NotFoundException.
     */
    public void Fshare(String txt, int sura, int aya, String link)
    {
        String name = "sn" + sura;
        int resID = context.getResources().getIdentifier(name, "string", context.getPackageName());
        String sura_Name = context.getString(resID);

        String headerApp = " "+context.getString(R.string.share_subject) + " " + sura_Name + " "+
                context.getString(R.string.share_aye) + aya;

        // The body repeats the header, then the verse text, the share_seraj line, a fixed store
        // link and the caller's link, each joined by CRLF plus a space.
        String bodyApp = headerApp + "\r\n " + txt + "\r\n " + context.getString(R.string.share_seraj)+ "\r\n " +
                "https://cafebazaar.ir/app/isca.quran.seraj/?l=fa" + "\r\n "+ link;



        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, headerApp);
        sendIntent.putExtra(Intent.EXTRA_TEXT, bodyApp);
        context.startActivity(Intent.createChooser(sendIntent,context.getResources().getString(R.string.share_text)));
    }
}
