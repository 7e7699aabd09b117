package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class SelectRecipientsBinding implements ViewBinding {
    private final View root;
    public final TextView noteTv;
    public final ImageView pushNotificationCb;
    public final TextView pushNotificationTv;
    public final ImageView emailCb;
    public final TextView emailTv;
    public final View setEmailTl;
    public final EditText emailEt;
    public final AddContactLayoutBinding emailAddLayout;
    public final ChipGroupLayoutBinding emailChipgroup;
    public final ImageView phoneCb;
    public final TextView phoneTv;
    public final PhoneNumberLayoutBinding clPhoneNo;
    public final ChipGroupLayoutBinding phoneChipgroup;
    public final ImageView webNotificationCb;
    public final TextView webNotificationTv;
    public final View webNotificationGroup;
    public final ImageView webSoundCb;
    public final TextView webSoundTv;
    public final TextView selectUsersTv;
    public final View selectUsersCv;
    public final TextView selectedUsersTv;
    public final Button saveBtn;
    private SelectRecipientsBinding(View root) {
        this.root = root;
        noteTv = root.findViewById(R.id.note_tv);
        pushNotificationCb = root.findViewById(R.id.push_notification_cb);
        pushNotificationTv = root.findViewById(R.id.push_notification_tv);
        emailCb = root.findViewById(R.id.email_cb);
        emailTv = root.findViewById(R.id.email_tv);
        setEmailTl = root.findViewById(R.id.set_email_tl);
        emailEt = root.findViewById(R.id.email_et);
        emailAddLayout = AddContactLayoutBinding.bind(root.findViewById(R.id.email_add_layout));
        emailChipgroup = ChipGroupLayoutBinding.bind(root.findViewById(R.id.email_chipgroup));
        phoneCb = root.findViewById(R.id.phone_cb);
        phoneTv = root.findViewById(R.id.phone_tv);
        clPhoneNo = PhoneNumberLayoutBinding.bind(root.findViewById(R.id.cl_phone_no));
        phoneChipgroup = ChipGroupLayoutBinding.bind(root.findViewById(R.id.phone_chipgroup));
        webNotificationCb = root.findViewById(R.id.web_notification_cb);
        webNotificationTv = root.findViewById(R.id.web_notification_tv);
        webNotificationGroup = root.findViewById(R.id.web_notification_group);
        webSoundCb = root.findViewById(R.id.web_sound_cb);
        webSoundTv = root.findViewById(R.id.web_sound_tv);
        selectUsersTv = root.findViewById(R.id.select_users_tv);
        selectUsersCv = root.findViewById(R.id.select_users_cv);
        selectedUsersTv = root.findViewById(R.id.selected_users_tv);
        saveBtn = root.findViewById(R.id.save_btn);
    }
    @Override public View getRoot() { return root; }
    public static SelectRecipientsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static SelectRecipientsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.select_recipients, p, a)); }
    public static SelectRecipientsBinding bind(View v) { return new SelectRecipientsBinding(v); }
}
