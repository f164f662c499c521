/*
 * Sends an invitation through the SMS app. The invite button's tag holds the contact's number, and
 * only when PhoneNumberUtils accepts it as a global number is a smsto intent started, with a
 * prefilled message naming the current user.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;

class InviteClickListener implements View.OnClickListener {
  final ContactsAdapter owner;

  InviteClickListener(ContactsAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (PhoneNumberUtils.isGlobalPhoneNumber(v.getTag().toString())) {
      Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
          + v.getTag().toString()));
      intent
          .putExtra(
              "sms_body",
              "Hi，我是古玩爱好者" + BaseApplication.getCurrentUser().getNickname()
                  + "，跟我一起玩「拾宝」吧。玩真货，上拾宝，旨在为资深玩家打造高质量的交流平台。http://www.shibao.example/");

      owner.context.startActivity(intent);
    }

  }
}
