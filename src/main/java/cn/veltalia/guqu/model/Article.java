package cn.veltalia.guqu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态（字段与服务器键的对应见 FeedParser）
 */
public class Article {
	public String title = "";
	public String link = "";
	public String cover = "";
	public String summary = "";
	public String author = "";
	public String source = "";
	public String publishTime = "";
	public String imageUrl = "";
	public int readCount;
	public int sortOrder;
	public String category = "";
	public String subtitle = "";
	public String location = "";
	public String language = "";
	public String keywords = "";
	public String copyright = "";
	public String lastModified = "";
	public String reviewer = "";
	public String thumbnail = "";
	public String tags = "";
	public String rating = "";
	public String comments = "";
	public String notes = "";
	public int status;
	public String editor = "";
	public List<Attachment> attachments = new ArrayList<Attachment>();
	public List<Media> media = new ArrayList<Media>();
	public List<FileInfo> links = new ArrayList<FileInfo>();
	public List<String> references = new ArrayList<String>();
	public List<String> tagList = new ArrayList<String>();

	private String guid = "";
	private String slug = "";
	private int version;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** 同一条动态：link（动态ID）相同 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Article) {
			return link.equals(((Article) o).link);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return link.hashCode();
	}

	/** 点赞的人 */
	public static class Media {
		public String type = "";
		public String url = "";
		public String caption = "";
		public String thumbnail = "";
	}

	/** 投票选项 */
	public static class FileInfo {
		public String name = "";
		public int size;
		public String path = "";
		public int downloads;
	}
}
