/*
 * Keeps a one-to-one pairing of keys and values in two HashMaps that index the same Pair objects,
 * one by key and one by value. OneToOneMapImpl performs every insert and removal on both maps at
 * once. MapKeyInterface and MapValueInterface wrap that shared Impl as java.util.Map views looking
 * in opposite directions. A pair is added only when neither its key nor its value is already
 * present, so put never lets a key or value join a second pair.
 */
package com.jalnorex.common.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provides a symmetric mapping between keys and values.
 * Any item in either the key set or value set can be used to
 * obtain its associated pair.
 */
public class OneToOneMap
{
	class OneToOneMapImpl
	{
		public Map _keys = new HashMap();
		public Map _values = new HashMap();

		public Object removeKey(Object key) {
			Pair pair = (Pair)_keys.get(key);
			Object r = null;
			if (pair != null) {
				r = pair.second();
				// Both entries are removed through the stored Pair, so the opposite side is found
				// without a second lookup.
				_keys.remove(pair.first());
				_values.remove(pair.second());
			}
			return r;
			
		}
		public Object removeValue(Object value) {
			Pair pair = (Pair)_values.get(value);
			Object r = null;
			if (pair != null) {
				r = pair.first();
				_keys.remove(pair.first());
				_values.remove(pair.second());
			}
			return r;
		}
		public Pair put(Object key, Object value) {
			Pair previous = null;
			Pair pair = new Pair(key,value);
			// A put whose key or value is already paired is ignored; e.g. after put(x,7), both
			// put(x,8) and put(y,7) leave the maps unchanged.
			if (!_keys.containsKey(key) &&
			    !_values.containsKey(value)) {
				// previous is always null here because the key was just checked absent, so put
				// returns null whether or not the pair was stored.
				previous = (Pair)_keys.put(pair.first(),pair);
				_values.put(pair.second(),pair);
			}

			return previous;
		}
		public void clear() {
			// Fresh maps replace the old ones, so keySet views obtained earlier keep showing the
			// old pairs.
			_keys = new HashMap();
			_values = new HashMap();
		}
		public Object getKey(Object value) {
			Pair pair;
			pair = (Pair)_values.get(value);
			return pair == null ? null : pair.first();
		}
		public Object getValue(Object key) {
			Pair pair;
			pair = (Pair)_keys.get(key);
			return pair == null ? null : pair.second();
		}
	};

	OneToOneMapImpl _impl = new OneToOneMapImpl();
	MapKeyInterface _keyInterface;
	MapValueInterface _valueInterface;

	public OneToOneMap() {
		_keyInterface = new MapKeyInterface(_impl);
		_valueInterface = new MapValueInterface(_impl);
	}

	public Map keyMap() { return _keyInterface; }
	public Map valueMap() { return _valueInterface; }

	public class MapKeyInterface implements Map
	{
		private OneToOneMapImpl _map;
		MapKeyInterface(OneToOneMapImpl map) { _map = map; }

		public void clear() { _map.clear(); }
		public boolean containsKey(Object value) { return _map._keys.containsKey(value); }
		public boolean containsValue(Object key) { return _map._values.containsKey(key); }
		public Set entrySet() { return null; }
		public Object get(Object key) { return _map.getValue(key); }
		public Object remove(Object key) { return _map.removeKey(key); }
		public boolean isEmpty() { return _map._keys.isEmpty(); }
		public Set keySet() { return _map._keys.keySet(); }
		public void putAll(Map t) {throw new UnsupportedOperationException();}
		public int size() { return _map._keys.size(); }
		public Collection values() { return _map._values.keySet(); }
		public Object put(Object key, Object value) {Pair pair = _map.put(key,value); return pair == null ? pair : pair.first();}
	}

	public class MapValueInterface implements Map
	{
		private OneToOneMapImpl _map;
		MapValueInterface(OneToOneMapImpl map) { _map = map; }

		public void clear() { _map.clear(); }
		public boolean containsKey(Object key) { return _map._values.containsKey(key); }
		public boolean containsValue(Object key) { return _map._keys.containsKey(key); }
		public Set entrySet() { return null; }
		public Object get(Object key) { return _map.getKey(key); }
		public Object remove(Object key) { return _map.removeValue(key); }
		public boolean isEmpty() { return _map._values.isEmpty(); }
		public Set keySet() { return _map._values.keySet(); }
		public void putAll(Map t) {throw new UnsupportedOperationException();}
		public int size() { return _map._values.size(); }
		public Collection values() { return _map._keys.keySet(); }
		/**
		 * The arguments are swapped because this view's keys are the Impl's values.
		 */
		public Object put(Object key, Object value) {Pair pair = _map.put(value,key); return pair == null ? pair : pair.second();}
	}
}
