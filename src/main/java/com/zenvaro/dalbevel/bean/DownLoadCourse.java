/*
 * Groups download items into courses for a download list. getDownloadCourseList builds the groups
 * from a flat item list, addDownloadItem adds one item to an existing group, and
 * getAllDownLoadLessonId collects the album ids of a group's items.
 */
package com.zenvaro.dalbevel.bean;

import com.zenvaro.dalbevel.dl.domain.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  下载课程对象（主要是用于管理我的下载任务列表）
 */
public class DownLoadCourse {
	
   public String courseId;
   public String courseTile;
   public List<DownloadItem> lessonList ;
   
   /**
    * Reads lessonList directly, so it throws NullPointerException unless getLessonList or
    * addDownloadItem has created the list first.
    */
   public List<String> getAllDownLoadLessonId(){
	   List<String> list =new ArrayList<>();
	   for(DownloadItem item : lessonList){
		   list.add(item.getAlbumId());
	   }
	   return list;
   }
   
   public String getCourseId() {
	return courseId;
   }

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseTile(String courseTile) {
		this.courseTile = courseTile;
	}

	public List<DownloadItem> getLessonList() {
		if(lessonList==null){
			lessonList =new ArrayList<>();
		}
		return lessonList;
	}
	
	/**  
	 *  对于下载任务成功或失败时  添加到courseList里面
	 */ 
	public static List<DownLoadCourse> getDownloadCourseList(List<DownloadItem> downloadedList){
		List<DownLoadCourse> courseList = new ArrayList<>();
		for(DownloadItem downloadItem: downloadedList ){
            DownLoadCourse course= null;
         	String courseId= downloadItem.getLessonId();
         	String courseTitle= downloadItem.getLessonUrl();
         	//判断是否已存在该课程
         	for(DownLoadCourse courseItem: courseList){
         		if(courseItem.getCourseId().equals(courseId)){
         			course =courseItem;
         			break;
         		}
         	}
         	//不存在该课程 构造新课程 courseId 和 courseTile
         	if(course == null){
         		 course= new DownLoadCourse();
         		 course.setCourseId(courseId);
         		 course.setCourseTile(courseTitle);
         		 courseList.add(course);
         	}
         	course.getLessonList().add(downloadItem);
		}
		return courseList;
	}
	
	public void addDownloadItem(DownloadItem item){
		if(item==null) return ;
		
		if(lessonList==null){
			lessonList =new ArrayList<>();
		}
		// Items whose lesson id differs from this course's id are ignored, and an album id already
		// in the list is not added twice.
		if(item.getLessonId().equals(this.courseId)){
			for(DownloadItem downloadItem :lessonList){
				if(downloadItem.getAlbumId().equals(item.getAlbumId())){
					return ;
				}
			}
			lessonList.add(item);
		}
	}
}
