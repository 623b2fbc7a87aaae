/*
 * Shows one fragment at a time in a single container, keyed by string id. switchTo detaches the
 * current fragment, then reattaches the fragment held for the new id. When none is held, it
 * instantiates the intent's component class with the intent extras as arguments and adds it tagged
 * with the id. Held fragments sit behind soft references, so a collected one is instantiated again
 * on its next switch. saveState and restoreState carry the current id and fragment through a
 * Bundle; restoring before the first switchTo lets the saved fragment be reattached instead of
 * recreated.
 */
package com.mirito.szqx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixnelio.framework.log.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentHelper {

	/**
	 * Maps each id to a SoftReference, so a fragment can be cleared by the garbage collector, and
	 * getFragment then returns null for its id.
	 */
	private Map fragments = new HashMap();
	/**
	 * Strong reference to the fragment on screen, so the current one is not collected while it is
	 * shown.
	 */
	private Fragment currentFragment;
	private String currentId = null;
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	
	public FragmentHelper(Context context, FragmentManager fragmentManager, int containerId) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	public Fragment getFragment(String id) {
		SoftReference ref = (SoftReference) fragments.get(id);
		return ref != null ? (Fragment) ref.get() : null;
	}

	public String getCurrentId() {
		return currentId;
	}
	
	/**
	 * Saves only the current entry: the id list holds just currentId, so other fragments held in
	 * the map are not restored.
	 */
	public void saveState(Bundle state) {
		if (state != null) {
			Logger.debug("FragmentHelper", "FragmentHelper: saving in bundle simple");
			String idkey = "com.mirito.szqx.current_fragment_id";
			if (currentId != null) {
				state.putString(idkey, currentId);
				ArrayList ids = new ArrayList(1);
				ids.add(currentId);
				state.putStringArrayList("com.mirito.szqx.fragment_ids", ids);
				Fragment current = getCurrentFragment();
				if (current != null) {
					fragmentManager.putFragment(state, currentId, current);
				}
			}
			// Also stored under a fixed key, which lets restoreState set currentFragment even when
			// the map lookup by id finds nothing.
			if (currentFragment != null) {
				fragmentManager.putFragment(state, "com.mirito.szqx.last_fragment", currentFragment);
			}
		}
	}
	
	public void switchTo(String fid, Intent intent) {
		switchTo(fid, intent, -1);
	}
	
	public void switchTo(String fid, Intent intent, int transition) {
		// A null intent makes the call a no-op.
		if (intent != null) {
			Fragment newFragment = getFragment(fid);
			// Switching to the already current fragment commits nothing; with no current fragment
			// the switch always proceeds.
			if (currentFragment == null || currentFragment != newFragment) {
				FragmentTransaction tr = fragmentManager.beginTransaction();
				if (currentFragment != null) {
					tr.detach(currentFragment);
				}
				
				if (newFragment == null) {
					Logger.debug("FragmentHelper", "FragmentHelper: Instantiate a new fragment " + fid);
					// The intent needs an explicit component, since its class name is what gets
					// instantiated.
					String className = intent.getComponent().getClassName();
					Bundle extras = intent.getExtras();
					newFragment = Fragment.instantiate(context, className);
					if (extras != null) {
						newFragment.setArguments(extras);
					}
					fragments.put(fid, new SoftReference(newFragment));
					tr.add(containerId, newFragment, fid);
				} else {
					Logger.debug("FragmentHelper", "FragmentHelper: Load an old fragment " + fid);
					tr.attach(newFragment);
				}
				if (transition != -1) {
					tr.setTransition(transition);
				}
				
				// commit only schedules the transaction, so these fields change before the
				// fragments are actually swapped.
				currentFragment = newFragment;
				currentId = fid;
				
				tr.commit();
			}
		}
	}

	public Fragment getCurrentFragment() {
		return getFragment(getCurrentId());
	}

	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			Logger.debug("FragmentHelper", "FragmentHelper: restoring from bundle");
			ArrayList ids = savedInstanceState.getStringArrayList("com.mirito.szqx.fragment_ids");
			if (ids != null) {
				for (Object obj : ids) {
					String id = (String) obj;
					Fragment fragment = fragmentManager.getFragment(savedInstanceState, id);
					if (fragment != null) {
						fragments.put(id, new SoftReference(fragment));
					}
				}
			}
			String currentId = savedInstanceState.getString("com.mirito.szqx.current_fragment_id");
			if (currentId != null) {
				this.currentId = currentId;
			}
			Fragment restored = fragmentManager.getFragment(savedInstanceState, "com.mirito.szqx.last_fragment");
			if (restored != null) {
				currentFragment = restored;
			}
		}
	}
	
}
