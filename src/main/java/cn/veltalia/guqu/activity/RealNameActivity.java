/*
 * Collects a real name and picked photos, uploads the photos one at a time, then submits an
 * authentication request with the uploaded file names. Picked images live in the shared
 * ImageRegistry. refreshThumbnails mirrors them into thumbnails, with a trailing null slot while
 * fewer than MAX_IMAGE_COUNT are picked, and onDestroy clears the registry. onBackAction checks
 * the input and maps each picked path to its copy under AlbumManager.imageDir. It then submits at
 * once when earlier uploads are recorded, or starts uploadImage(0), whose result goes to
 * RealNameImageUploadCallback.
 */
package cn.veltalia.guqu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.PublishedImageAdapter;
import cn.lanbetec.album.AlbumManager;
import cn.lanbetec.album.ImageLoader;
import cn.lanbetec.album.ImageRegistry;
import cn.veltalia.guqu.imgselect.NoScrollGridView;
import cn.veltalia.guqu.api2.FileUpload;
import cn.veltalia.guqu.api2.SubmitAuthRequest;
import cn.veltalia.guqu.feed.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证页面
 */
public class RealNameActivity extends BaseActivity {

	/**照片最大张数*/
	private static final int MAX_IMAGE_COUNT = 5;
	public static int MAX_IMAGE_SIZE = 30;
	public static int selectResultCode;
	
	private NoScrollGridView imageGridView;
	PublishedImageAdapter imageAdapter;	
	EditText nameEdit;
	/**
	 * Reset to 0, together with uploadedNames, whenever an upload starts at index 0.
	 */
	int uploadedCount;
	Context context;
	
	/**图片缩略图列表*/
	List<Bitmap> thumbnails = new ArrayList<Bitmap>();
	/**
	 * Replaced on each confirm by the paths built from ImageRegistry.
	 */
	List<String> imagePaths = new ArrayList<String>();
	/**上传成功的文件名，提交时以逗号连接*/
	List<String> uploadedNames = new ArrayList<String>();
	/**上传状态标志*/
	boolean uploading = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initLayout(R.layout.activity_realname, true, false);
		context = this;
		titleView.setText("实名认证");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("认证");
		//姓名输入框
		nameEdit = (EditText) findViewById(R.id.etName);
		nameEdit.setTypeface(BaseApplication.typeface);
		
		//配图及相关操作
		imageGridView = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		imageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		//图片
		imageAdapter = new PublishedImageAdapter(this);
		imageGridView.setAdapter(imageAdapter);
		imageGridView.setOnItemClickListener(new RealNameImageClickListener(this));
		
		//添加一个空位，用于添加图片
		thumbnails.add(null);
		// The null entry is the add-image slot; the adapter holds this same list, which
		// refreshThumbnails later clears and refills.
		imageAdapter.setBitmaps(thumbnails);
	}
	
	/**确认上传操作*/
	@Override
	protected void onBackAction() {
		super.onBackAction();
		AppUtil.hideKeyboard(activity, nameEdit);
		
		//姓名为空时提示
		if (nameEdit.getText().toString().trim().equals("")) {
			AppUtil.showToast(activity, "请填写真实姓名");
			return;
		}
		
		//收集已选图片的上传路径
		List<String> selectedPaths = new ArrayList<String>();
		for (int i = 0; i < ImageRegistry.getPickedCount(); i++) {
			// Names the copy by the whole path without extension and appends ".JPEG" under
			// AlbumManager.imageDir. For example, "/sd/DCIM/a.jpg" becomes imageDir + "sd_DCIM_a.JPEG".
			String filename = ImageRegistry.getPicked(i).path.substring(
				1, 
				ImageRegistry.getPicked(i).path.lastIndexOf(".")).replace('/', '_');		
			selectedPaths.add(AlbumManager.imageDir + filename + ".JPEG"); 		//拼上路径
		}
		// With no picked images nothing is uploaded and a toast asks for material.
		if (selectedPaths.size() == 0) {
			AppUtil.showToast(activity, "请上传用户资料信息");
			return;
		}
		imagePaths = selectedPaths;
		// Both conditions must hold; uploadImage and refreshThumbnails clear uploading, so
		// changing the picks forces a fresh upload.
		if (uploading && uploadedNames.size() != 0) { //已有上传成功的图片时直接提交认证申请
			String uploadedName = "";
			for (int i = 0; i < uploadedNames.size(); i++) {
				// Commas go only between names: ["a", "b"] becomes "a,b".
				uploadedName += uploadedName.equals("") ? "" : ",";
				uploadedName += uploadedNames.get(i);
			}
			//上传申请请求
			AppUtil.showLoading(this);
			SubmitAuthRequest submitAuthRequest = new SubmitAuthRequest();
			submitAuthRequest.submitAuth(
					BaseApplication.getCurrentUser().getUserId(), 
					"", nameEdit.getText().toString().trim(),
					BaseApplication.getCurrentUser().getLoginName(), uploadedName,
					new RealNameUploadCallback(this), context);
		} else {
			uploadImage(0);
		}
	}

	/**上传指定序号的图片*/
	void uploadImage(int imageIndex) {
		// Cleared before each upload, so an interrupted batch restarts from index 0 on the next
		// confirm, with the count and the names of the earlier try cleared.
		uploading = false;
		if (imageIndex == 0) {
			uploadedCount = 0;
			uploadedNames.clear();
		}
		// imageIndex must be below imagePaths.size(); get throws otherwise.
		File sendImage = new File(imagePaths.get(imageIndex));
		AppUtil.showLoading(this);
		new FileUpload().uploadAuth(sendImage, BaseApplication.getCurrentUser().getUserId(), new RealNameImageUploadCallback(this), context);
	}

	@Override
	protected void onDestroy() {
		//清除已选图片列表
		ImageRegistry.clearPicked();
		super.onDestroy();
	}

	/**处理返回*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtil.logDebug("RealNameActivity-onActivityResult");
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5001: //选择图库
				// Request 5001 adds the paths from the "data" string-list extra to the registry.
				ImageRegistry.addPickedAll(data.getStringArrayListExtra("data"));
				refreshThumbnails();
				break;
			default:
				break;
			}
		} else {
			switch (requestCode) {
			// Request 5101 refreshes the thumbnails even when the result is not RESULT_OK.
			case 5101:
				refreshThumbnails();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**刷新缩略图*/
	private void refreshThumbnails() throws OutOfMemoryError {
		uploading = false; //已选图片有变，重新上传
		thumbnails.clear();
		//默认图片
		Bitmap defaultImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_feed);
		//已加载的图片直接显示，未加载的先放默认图片，再后台加载
		int index;
		for (index = 0; index < ImageRegistry.getPickedCount(); index++) {
			if (ImageRegistry.getPicked(index).bitmap != null)
				thumbnails.add(ImageRegistry.getPicked(index).bitmap);
			else {
				thumbnails.add(defaultImage);
				// The slot index is passed along with the path so the loaded image can be matched
				// to its position.
				ImageLoader.getInstance().loadImage(this, 
						ImageRegistry.getPicked(index).path,
						new RealNameAlbumCallback(this), index);
			}
		}
		// For example, 3 picks give 3 images plus the null slot, 4 entries; 5 picks give 5 entries
		// and no slot.
		if (index < MAX_IMAGE_COUNT) {
			thumbnails.add(null); //未达上限时增加一个空位
		}
		imageAdapter.setBitmaps(thumbnails);
	}
}
