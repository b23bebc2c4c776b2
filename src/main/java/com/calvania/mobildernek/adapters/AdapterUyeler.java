/*
 * Builds the rows of a member list from BaseKullanici objects, and reuses inflated rows through a
 * ViewHolder kept as each row's tag. Each row shows a name, a tanim text and a photo, and offers
 * three tap targets. The message target opens ActivityMesajlarDetay with the member id, the mail
 * target opens an email chooser, and the phone target opens the dialer. Each target keeps its
 * value in its own view tag, so a handler acts on whatever the latest getView call bound. The row
 * colors rotate through four themes by position.
 */
package com.calvania.mobildernek.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.ActivityMesajlarDetay;
import com.calvania.mobildernek.ApplicationClass;
import com.calvania.mobildernek.R;
import com.calvania.mobildernek.customviews.PhotoZoomDialog;
import com.calvania.mobildernek.models.BaseKullanici;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class AdapterUyeler extends ArrayAdapter<BaseKullanici> {
    Context context;
    int layoutResourceId;
    ArrayList<BaseKullanici> uyeList;

    Typeface RobotoLight;
    Typeface RobotoMedium;
    Typeface RobotoRegular;
    Typeface PtSans;

    /**
     * Loads four typefaces from the app assets once per adapter so that every row can share them.
     * A missing font file makes createFromAsset throw while the adapter is being built.
     */
    public AdapterUyeler(Context context, int layoutResourceId, ArrayList<BaseKullanici> uyeList) {
        super(context, layoutResourceId, uyeList);
        this.context = context;
        this.uyeList = uyeList;
        this.layoutResourceId = layoutResourceId;

        RobotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        RobotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        RobotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        PtSans = Typeface.createFromAsset(context.getAssets(), "fonts/PTS75F.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder = new ViewHolder();
        BaseKullanici selectedUye = uyeList.get(position);
        // The nine child lookups and the two fixed typefaces run only when a new row is inflated.
        // A recycled row gets its holder back from the tag.
        if (rowView == null) {
            // The context must be an Activity: it is cast here and again for every Crouton alert
            // in the click handlers.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(layoutResourceId, null);
            viewHolder.rlBackground = (RelativeLayout) rowView
                    .findViewById(R.id.rlBackground);
            viewHolder.ivResim = (NetworkImageView) rowView
                    .findViewById(R.id.ivResim);
            viewHolder.tvTanim = (TextView) rowView
                    .findViewById(R.id.tvTanim);
            viewHolder.tvIsim = (TextView) rowView
                    .findViewById(R.id.tvIsim);
            viewHolder.llSagAlt = (LinearLayout) rowView
                    .findViewById(R.id.llSagAlt);
            viewHolder.llPhone = (LinearLayout) rowView
                    .findViewById(R.id.llPhone);
            viewHolder.llMail = (LinearLayout) rowView
                    .findViewById(R.id.llMail);
            viewHolder.llMessage = (LinearLayout) rowView
                    .findViewById(R.id.llMessage);
            viewHolder.llSagAltIlk = (LinearLayout) rowView
                    .findViewById(R.id.llSagAltIlk);

            viewHolder.tvIsim.setTypeface(PtSans);
            viewHolder.tvTanim.setTypeface(RobotoLight);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // These tags are set on every bind. A recycled row's buttons therefore act on the member
        // now shown, not on the member the row first held.
        viewHolder.llMail.setTag(selectedUye.getKullaniciEmail());
        viewHolder.llPhone.setTag(selectedUye.getKullaniciPhone());
        viewHolder.llMessage.setTag(selectedUye.getKullaniciId());
        viewHolder.llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent i = new Intent(context, ActivityMesajlarDetay.class);
                // The tag is cast back to String. The value of getKullaniciId stored above must
                // therefore be a String, or the cast throws when the button is tapped.
                i.putExtra("selectedKarsiTarafId", (String) view.getTag());
                context.startActivity(i);
            }
        });
        viewHolder.llMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty. In either case an alert
                // Crouton appears on the host Activity instead of the chooser.
                if (!TextUtils.isEmpty((String) v.getTag())) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{(String) v.getTag()});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Mobil Dernek aracılığıyla");
                    email.setType("message/rfc822");
                    context.startActivity(Intent.createChooser(email, "Uygulama seçiniz :"));

                } else {
                    Crouton.showText((Activity) context, "Mail adresi belirtilmemiş.",
                            Style.ALERT);
                }
            }
        });
        viewHolder.llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty((String) v.getTag())) {
                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // still has to start the call. For example, a tag of "123" becomes the URI
                    // tel:123.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + v.getTag()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else
                    Crouton.showText((Activity) context, "Telefon numarası belirtilmemiş.",
                            Style.ALERT);
            }
        });
        viewHolder.tvTanim.setText(selectedUye.getKullaniciTanim());
        viewHolder.tvIsim.setText(selectedUye.getKullaniciIsim());


        // The photo URL is kept in the tag for the zoom dialog. A null URL would make toString
        // throw when the photo is tapped.
        viewHolder.ivResim.setTag(selectedUye.getKullaniciResim());
        viewHolder.ivResim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(context, clickedView.getTag().toString().trim());
                photoZoomDialog.show();
            }
        });
        viewHolder.ivResim.setImageUrl(selectedUye.getKullaniciResim(), ApplicationClass.getMyVolley(context).getImageLoader());

        // Cycle through four row color themes
        if (position % 4 == 0) {
            viewHolder.rlBackground.setBackgroundResource(R.drawable.uye_box_1);
            viewHolder.llSagAlt.setBackgroundResource(R.drawable.uye_box_sag_1);
            viewHolder.llSagAltIlk.setBackgroundResource(R.drawable.uye_box_sag_1);
        } else if (position % 4 == 1) {
            viewHolder.rlBackground.setBackgroundResource(R.drawable.uye_box_2);
            viewHolder.llSagAlt.setBackgroundResource(R.drawable.uye_box_sag_2);
            viewHolder.llSagAltIlk.setBackgroundResource(R.drawable.uye_box_sag_2);
        } else if (position % 4 == 2) {
            viewHolder.rlBackground.setBackgroundResource(R.drawable.uye_box_3);
            viewHolder.llSagAlt.setBackgroundResource(R.drawable.uye_box_sag_3);
            viewHolder.llSagAltIlk.setBackgroundResource(R.drawable.uye_box_sag_3);
        } else {
            viewHolder.rlBackground.setBackgroundResource(R.drawable.uye_box_4);
            viewHolder.llSagAlt.setBackgroundResource(R.drawable.uye_box_sag_4);
            viewHolder.llSagAltIlk.setBackgroundResource(R.drawable.uye_box_sag_4);
        }

        return rowView;
    }

    static class ViewHolder {
        RelativeLayout rlBackground;
        NetworkImageView ivResim;
        TextView tvIsim;
        TextView tvTanim;
        LinearLayout llSagAlt;
        LinearLayout llSagAltIlk;
        LinearLayout llMail;
        LinearLayout llMessage;
        LinearLayout llPhone;
    }

}
