/*
 * Shared queue that lets at most DOWNLOAD_MAX_COUNT, here one, RequstAsyncTask run at a time.
 * addTaskToDownloadQue drops a request whose msg_what and fragment class simple name match one
 * waiting or running. Otherwise it appends the request and calls downloadNext, which moves the
 * head of the waiting list into requestList and executes it. A finished task calls
 * downloadNextInQue, which removes it and starts the next one. Both entry points lock
 * requestWaitingList, so the two lists change together.
 */
package com.qualerex.vip.base.manager;

import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: AsyncTaskManage 
 * @Description: 异步任务管理类(用于管理 RequstAsyncTask)
 *
 */
public class AsyncTaskManage {
	
	private final static int DOWNLOAD_MAX_COUNT = 1;
	private static AsyncTaskManage mAsyncTaskManage;
	private List<RequstAsyncTask> requestList = new ArrayList<RequstAsyncTask>();
	private List<RequstAsyncTask> requestWaitingList = new ArrayList<RequstAsyncTask>();

	public static AsyncTaskManage getInstance() {
		if (mAsyncTaskManage == null)
			mAsyncTaskManage = new AsyncTaskManage();
		return mAsyncTaskManage;
	}

	/*
	 * 添加异步任务
	 */
	public void addTaskToDownloadQue(int msg_what, BaseFragment currentFragment,BaseActivity baseActivity) {
		synchronized (requestWaitingList) {
			boolean hasInQue = false;
			// Example: with request 3 from fragment class A waiting or running, another 3 from any
			// instance of A is dropped, while 3 from class B is queued.
			for (RequstAsyncTask mRequstAsyncTask : requestWaitingList) {
				if (mRequstAsyncTask.msg_what == msg_what
						&& mRequstAsyncTask.curFragment.getClass()
								.getSimpleName()
								.equals(currentFragment
										.getClass().getSimpleName())) {
					hasInQue = true;
					int msg_what1 = mRequstAsyncTask.msg_what;
					break;
				}
			}
			for (RequstAsyncTask mRequstAsyncTask : requestList) {
				if (mRequstAsyncTask.msg_what == msg_what
						&& mRequstAsyncTask.curFragment.getClass()
								.getSimpleName()
								.equals(currentFragment
										.getClass().getSimpleName())) {
					hasInQue = true;
					int msg_what1 = mRequstAsyncTask.msg_what;
					break;
				}
			}
			if (!hasInQue) {
				RequstAsyncTask task = new RequstAsyncTask(msg_what, currentFragment,baseActivity);
				requestWaitingList.add(task);
				downloadNext();
			}
		}
	}

	private void downloadNext() {
		if (!requestWaitingList.isEmpty()) {
			// With the limit at one, new tasks stay waiting until the running one reports back
			// through downloadNextInQue.
			if (requestList.size() < DOWNLOAD_MAX_COUNT) {
				RequstAsyncTask item = requestWaitingList.get(0);
				requestList.add(item);
				requestWaitingList.remove(0);
				item.execute();
			}
		}
	}

	/**
	 * Releases a finished task's slot and starts the next waiting one, under the same lock as
	 * addTaskToDownloadQue. RequstAsyncTask calls it when it finishes.
	 */
	void downloadNextInQue(int taskID, BaseFragment currentFragment) {
		synchronized (requestWaitingList) {
			removeCurrentDownloadItem(taskID, currentFragment);
			downloadNext();
		}
	}

	private void removeCurrentDownloadItem(int taskID, BaseFragment currentFragment) {
		if (!requestList.isEmpty()) {
			// Only the first running task matching both id and class simple name is removed; if
			// none matches, requestList is unchanged and downloadNext finds no free slot.
			for (int i = 0; i < requestList.size(); i++) {
				if (requestList.get(i).msg_what == taskID
						&& requestList
								.get(i)
								.curFragment
								.getClass()
								.getSimpleName()
								.equals(currentFragment.getClass()
										.getSimpleName())) {
					requestList.remove(i);
					break;
				}
			}
		}
	}
	
}
