/*
 * Keeps a many-to-many relation between keys and values as two mirrored HashMaps, one from each
 * key to a TreeSet of its values and one from each value to a TreeSet of its keys. Impl updates
 * both maps together on every put and remove. KeyInterface and ValueInterface wrap the same Impl
 * as two java.util.Map views facing opposite directions, so a change through one view shows in the
 * other. Lookups return the lone element when a set has one member and the whole TreeSet
 * otherwise.
 */
package com.jalnorex.common.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Provides an symmetric mapping between keys and values which aren't
 * necessarily unique.  So, all values are unique and so is the key.
 * But multiple keys can point to the same value, or a key can
 * point to multiple values.
 */
public class InvertibleMultiMap
{
	class Impl
	{
		public Map _keys = new HashMap(); // Maps keys to sets of values
		public Map _vals = new HashMap(); // Maps values to sets of keys

		protected void add(Map map,Object key,Object item) {
			// Creates the set on first use; items under one key sit in a TreeSet, so they must be
			// mutually comparable or the add throws ClassCastException.
			Object tree = map.get(key);
			if (tree == null) {
				tree = new TreeSet();
				map.put(key, tree);
			}
			((TreeSet)tree).add(item);
		}

		protected void removeSingle(Map map,Object key,Object item) {
			Object tree = map.get(key);
			if (tree != null) {
				((TreeSet)tree).remove(item);
				// Dropping an emptied set keeps every map entry holding at least one item, so
				// containsKey, size and isEmpty stay accurate.
				if (((TreeSet)tree).isEmpty())
					map.remove(key);
			}
		}

		protected void remove(Map map,Object key,Object item) {
			// removeKey and removeValue pass the whole set of partners here, so each partner's
			// reverse set loses the removed item; e.g. with a→{1} and b→{1}, removeValue(1) strips
			// 1 from both sets and then drops a and b.
			if (key instanceof TreeSet) {
				Iterator iter;
				for (iter=((TreeSet)key).iterator(); iter.hasNext();
				     removeSingle(map,iter.next(), item));
			}
			else removeSingle(map,key,item);
		}

		public void clear() {
			// Fresh maps replace the old ones, so sets obtained earlier from keySet or values keep
			// showing the old contents.
			_keys = new HashMap();
			_vals = new HashMap();
		}
		public Object put(Object key, Object value) {
			add(_keys,key,value);
			add(_vals,value,key);
			return value;
		}
		public Object removeKey(Object key) {
			Object r = _keys.get(key);
			if (r != null) {
				_keys.remove(key);
				remove(_vals,r,key);
			}

			return r;
		}
		public Object removeValue(Object key) {
			Object r = _vals.get(key);
			if (r != null) {
				_vals.remove(key);
				remove(_keys,r,key);
			}

			return r;
		}
		public Object getKey(Object key) {
			Object r = _keys.get(key);
			// For a key with values {1,2} the TreeSet itself is returned; with only {1}, the value
			// 1 is returned, so callers must handle both shapes.
			if (r != null)
				if (((TreeSet)r).size() == 1)
					r = ((TreeSet)r).first();

			return r;
		}
		public Object getValue(Object key) {
			Object r = _vals.get(key);
			if (r != null)
				if (((TreeSet)r).size() == 1)
					r = ((TreeSet)r).first();

			return r;
		}
	};

	Impl _impl = new Impl();
	KeyInterface _keyInterface;
	ValueInterface _valueInterface;

	public InvertibleMultiMap() {
		_keyInterface = new KeyInterface(_impl);
		_valueInterface = new ValueInterface(_impl);
	}

	public Map keyMap() { return _keyInterface; }
	public Map valueMap() { return _valueInterface; }

	public class KeyInterface implements Map
	{
		private Impl _map;
		KeyInterface(Impl map) { _map = map; }

		public void clear() { _map.clear(); }
		public boolean containsKey(Object value) { return _map._keys.containsKey(value); }
		public boolean containsValue(Object key) { return _map._vals.containsKey(key); }
		public Set entrySet() { return null; }
		public Object get(Object key) { return _map.getKey(key); }
		public Object remove(Object key) { return _map.removeKey(key); }
		public boolean isEmpty() { return _map._keys.isEmpty(); }
		public Set keySet() { return _map._keys.keySet(); }
		public void putAll(Map t) {throw new UnsupportedOperationException();}
		public int size() { return _map._keys.size(); }
		public Collection values() { return _map._vals.keySet(); }
		public Object put(Object key, Object value) {return _map.put(key,value);}
	}

	public class ValueInterface implements Map
	{
		private Impl _map;
		ValueInterface(Impl map) { _map = map; }

		public void clear() { _map.clear(); }
		public boolean containsKey(Object key) { return _map._vals.containsKey(key); }
		public boolean containsValue(Object key) { return _map._keys.containsKey(key); }
		public Set entrySet() { return null; }
		public Object get(Object key) { return _map.getValue(key); }
		public Object remove(Object key) { return _map.removeValue(key); }
		public boolean isEmpty() { return _map._vals.isEmpty(); }
		public Set keySet() { return _map._vals.keySet(); }
		public void putAll(Map t) {throw new UnsupportedOperationException();}
		public int size() { return _map._vals.size(); }
		public Collection values() { return _map._keys.keySet(); }
		/**
		 * This view's keys are Impl values, so the arguments are swapped before storing.
		 */
		public Object put(Object key, Object value) {return _map.put(value,key);}
	}
}
