/*
 * Shows the current user's name, avatar, intro and QR code image. When a QR URL exists, it posts a
 * QrCodeSizeRunnable for the QR view after 50 ms. A new QR code is requested through
 * UserQrCodeLoader unless the avatar and QR URLs end in the same path segment.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.os.Handler;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.UserQrCodeLoader;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;
import com.loopj.android.myimage.SmartImageView;

public class MyQRCodesActivity extends BaseActivity {

	int qrSize = 240;
	UserInfo user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_myqrcodes, true, false);

		user = BaseApplication.getCurrentUser();

		MyTextView tvName = (MyTextView) findViewById(R.id.tvUserName);
		MyTextView tvIntro = (MyTextView) findViewById(R.id.tvIntro);
		SmartCircleImageView ivHeader = (SmartCircleImageView) findViewById(R.id.ivHeader);
		SmartImageView ivQR = (SmartImageView) findViewById(R.id.ivQR);
		
		// Real name is preferred; the nickname is used when the real name is empty.
		tvName.setText(!user.getRealName().equals("") ? user.getRealName() : user.getNickname());
		ivHeader.setImageUrl(user.getHeadCover());
		tvIntro.setText(user.getIntro());
		ivQR.a(user.getQrCodes(), R.drawable.ic_launcher);

		if(!user.getQrCodes().equals(""))
			new Handler().postDelayed(new QrCodeSizeRunnable(this, ivQR), 50);
		
		String[] split1 = user.getHeadCover().split("/");
		String[] split2 = user.getQrCodes().split("/");
		// For example, ".../a/x.png" and ".../b/x.png" both end in "x.png" and have more than two
		// segments, so no request is made; an empty QR URL splits into one element, so a request
		// is made.
		if(split1 == null || split2 == null || split1.length <= 2 || split2.length <= 2 || !split1[split1.length-1].equals(split2[split2.length-1]))
			new UserQrCodeLoader().requestQrCode(user.getUserId(), new QrCodeCallback(this, ivQR), this);
	}
}
